/*
 * Connects SchoolBusMainActivity's annotated fields and its onClick method to views in the layout,
 * and undoes that link on unbind. The constructor looks up each required view by id, stores it in
 * the activity field, and for clickable views sets a debouncing listener that forwards to
 * target.onClick. Each clickable view is also kept in a private field here, so unbind can remove
 * its listener after the activity's fields are set to null. unbind may run only once per instance.
 */
package net.welnobex.ydbus.module.schoolline;

import android.view.View;
import android.widget.LinearLayout;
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

/**
 * Holds the activity plus each view that received a click listener; guide, finish, suggest and
 * content body appear only here, because the activity keeps no fields for them.
 */
public class SchoolBusMainActivity_ViewBinding implements Unbinder {
  private SchoolBusMainActivity target;

  private View topSeachView;
  private View seachLyView;
  private View seachLy2View;
  private View ticketView;
  private View guideView;

  private View finishView;
  private View suggestView;
  private View contentBodyView;

  /**
   * Uses the activity window's decor view as the root, so every id is searched across the whole
   * window.
   */
  @UiThread
  public SchoolBusMainActivity_ViewBinding(SchoolBusMainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SchoolBusMainActivity_ViewBinding(final SchoolBusMainActivity target, View source) {
    this.target = target;

    // findRequiredView fails with an error naming the quoted field when the id is absent, so a
    // layout missing any of these views fails here rather than later with a null field.
    target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mTitleTV'", TextView.class);
    target.mTitleShowV2 = Utils.findRequiredView(source, R.id.empty_v2, "field 'mTitleShowV2'");
    target.mTitleShowV3 = Utils.findRequiredView(source, R.id.empty_v3, "field 'mTitleShowV3'");
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", NestedScrollView.class);
    target.mLayoutBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'mLayoutBottom'", LinearLayout.class);
    target.mBannerPager = Utils.findRequiredViewAsType(source, R.id.school_banner_pager, "field 'mBannerPager'", AutoScrollViewPager.class);
    target.mBannerIndicator = Utils.findRequiredViewAsType(source, R.id.banner_indicator_rounrec, "field 'mBannerIndicator'", RoundRectPageIndicator.class);
    // This view is both a field and a click target, so it is fetched once, cast to TextView for
    // the field, and kept in topSeachView for unbinding.
    View view = Utils.findRequiredView(source, R.id.sc_top_seach_tv, "field 'tvSCSeach' and method 'onClick'");
    target.tvSCSeach = Utils.castView(view, R.id.sc_top_seach_tv, "field 'tvSCSeach'", TextView.class);
    topSeachView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap does
    // not launch a screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sc_seach_ly, "field 'mSCSeachLy' and method 'onClick'");
    target.mSCSeachLy = view;
    seachLyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sc_seach_ly2, "field 'mSCSeachLy2' and method 'onClick'");
    target.mSCSeachLy2 = view;
    seachLy2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRecommendRecyclerView = Utils.findRequiredViewAsType(source, R.id.line_recycler_view, "field 'mRecommendRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_didi_bus_ticket, "field 'mTicketView' and method 'onClick'");
    target.mTicketView = Utils.castView(view, R.id.btn_didi_bus_ticket, "field 'mTicketView'", TextView.class);
    ticketView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These views only have a click handler; no activity field is set for them.
    view = Utils.findRequiredView(source, R.id.btn_didi_bus_guide, "method 'onClick'");
    guideView=view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_finish_btn, "method 'onClick'");
    finishView=view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_didi_bus_suggest, "method 'onClick'");
    suggestView=view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.conten_body, "method 'onClick'");
    contentBodyView=view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * After this, the activity's view fields are null, so any activity code that touches them must
   * not run after unbinding.
   */
  @Override
  @CallSuper
  public void unbind() {
    SchoolBusMainActivity target = this.target;
    // A second call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTV = null;
    target.mTitleShowV2 = null;
    target.mTitleShowV3 = null;
    target.mRefreshLayout = null;
    target.mScrollView = null;
    target.mLayoutBottom = null;
    target.mBannerPager = null;
    target.mBannerIndicator = null;
    target.tvSCSeach = null;
    target.mSCSeachLy = null;
    target.mSCSeachLy2 = null;
    target.mRecommendRecyclerView = null;
    target.mTicketView = null;

    // Removing the listeners releases the anonymous classes, which hold the activity, from views
    // that may outlive it.
    topSeachView.setOnClickListener(null);
    topSeachView=null;
    seachLyView.setOnClickListener(null);
    seachLyView=null;
    seachLy2View.setOnClickListener(null);
    seachLy2View=null;
    ticketView.setOnClickListener(null);
    ticketView=null;
    guideView.setOnClickListener(null);
    guideView=null;
    finishView.setOnClickListener(null);
    finishView=null;
    suggestView.setOnClickListener(null);
    suggestView=null;
    contentBodyView.setOnClickListener(null);
    contentBodyView=null;
  }
}
