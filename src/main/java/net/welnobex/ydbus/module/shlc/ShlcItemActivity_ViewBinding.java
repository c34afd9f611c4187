/*
 * Connects ShlcItemActivity to its layout: it looks up each annotated view in the given root,
 * stores it in the matching field, and sends clicks on the banner container, the close button and
 * the search text to target.onClick. unbind reverses every step and may run only once.
 */
package net.welnobex.ydbus.module.shlc;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mdroid.lib.core.view.viewpager.AutoScrollViewPager;
import com.viewpagerindicator.RoundRectPageIndicator;

import net.welnobex.ydbus.R;

public class ShlcItemActivity_ViewBinding implements Unbinder {
  private ShlcItemActivity target;

  private View itemAdvLyView;

  private View finishBtnView;

  private View itemTvSearchView;

  @UiThread
  public ShlcItemActivity_ViewBinding(ShlcItemActivity target) {
    // With no root given, the activity's window decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShlcItemActivity_ViewBinding(final ShlcItemActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the field or method, if the id is missing from the
    // layout, so a layout without these ids fails at bind time.
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.item_tv_title, "field 'mTitleView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.item_adv_ly, "field 'mADVViewLy' and method 'onClick'");
    target.mADVViewLy = view;
    itemAdvLyView = view;
    // The debouncing listener suppresses rapid repeat clicks before forwarding to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mBannerPager = Utils.findRequiredViewAsType(source, R.id.item_banner_pager, "field 'mBannerPager'", AutoScrollViewPager.class);
    target.mBannerIndicator = Utils.findRequiredViewAsType(source, R.id.item_indicator, "field 'mBannerIndicator'", RoundRectPageIndicator.class);
    target.mRecommendRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecommendRecyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // The close button is bound only for its click and gets no field in the activity.
    view = Utils.findRequiredView(source, R.id.finish_btn, "method 'onClick'");
    finishBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_tv_search, "method 'onClick'");
    itemTvSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShlcItemActivity target = this.target;
    // A second unbind throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mADVViewLy = null;
    target.mBannerPager = null;
    target.mBannerIndicator = null;
    target.mRecommendRecyclerView = null;
    target.swipeRefreshLayout = null;

    // Listeners are detached so the views no longer reference the activity through the anonymous
    // classes.
    itemAdvLyView.setOnClickListener(null);
    itemAdvLyView = null;
    finishBtnView.setOnClickListener(null);
    finishBtnView = null;
    itemTvSearchView.setOnClickListener(null);
    itemTvSearchView = null;
  }
}
