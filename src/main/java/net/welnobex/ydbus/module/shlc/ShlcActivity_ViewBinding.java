/*
 * Connects ShlcActivity's annotated fields and its onClick handler to views under a given root,
 * and undoes that in unbind. The constructor looks up each required view by id and stores it on
 * the activity. It then wraps onClick in a debouncing listener on each of the five buttons and
 * keeps those button views so unbind can detach the listeners later. unbind clears the target
 * first, so it can run only once per binding.
 */
package net.welnobex.ydbus.module.shlc;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mdroid.lib.core.view.viewpager.AutoScrollViewPager;
import com.viewpagerindicator.RoundRectPageIndicator;

import net.welnobex.ydbus.R;

public class ShlcActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value is how a repeated unbind is detected.
   */
  private ShlcActivity target;

  private View initiateView;

  private View myTicketView;

  private View finishActionView;

  private View ticketGuideView;

  private View suggestView;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set.
   */
  @UiThread
  public ShlcActivity_ViewBinding(ShlcActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShlcActivity_ViewBinding(final ShlcActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the field if the id is missing or the view
    // has another type, so the layout and the fields must match.
    target.mBannerPager = Utils.findRequiredViewAsType(source, R.id.home_banner_pager, "field 'mBannerPager'", AutoScrollViewPager.class);
    target.mBannerIndicator = Utils.findRequiredViewAsType(source, R.id.banner_indicator_rounrec, "field 'mBannerIndicator'", RoundRectPageIndicator.class);
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecycleView'", RecyclerView.class);
    target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mTitleTV'", TextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mHasADVView = Utils.findRequiredView(source, R.id.top_has_adv, "field 'mHasADVView'");
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.company_scroll, "field 'mScrollView'", NestedScrollView.class);
    target.mLayoutBottom = Utils.findRequiredView(source, R.id.bottom_layout, "field 'mLayoutBottom'");
    view = Utils.findRequiredView(source, R.id.tv_initiate, "method 'onClick'");
    initiateView = view;
    // The debouncing listener ignores a second click that arrives before the first one's reset
    // runs on the main thread, so a quick double tap opens only one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_my_ticket, "method 'onClick'");
    myTicketView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bnt_finish_action, "method 'onClick'");
    finishActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ticket_guide, "method 'onClick'");
    ticketGuideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_shcl_suggest, "method 'onClick'");
    suggestView = view;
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
    ShlcActivity target = this.target;
    // Throws on a second call, because the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are set to null so the activity no longer holds the views after unbinding.
    target.mBannerPager = null;
    target.mBannerIndicator = null;
    target.mRecycleView = null;
    target.mTitleTV = null;
    target.swipeRefreshLayout = null;
    target.mHasADVView = null;
    target.mScrollView = null;
    target.mLayoutBottom = null;

    // The listeners are removed as well, because each one captures the target activity.
    initiateView.setOnClickListener(null);
    initiateView = null;
    myTicketView.setOnClickListener(null);
    myTicketView = null;
    finishActionView.setOnClickListener(null);
    finishActionView = null;
    ticketGuideView.setOnClickListener(null);
    ticketGuideView = null;
    suggestView.setOnClickListener(null);
    suggestView = null;
  }
}
