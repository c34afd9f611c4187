/*
 * Wires the views of the shuttle appointment main screen into ShuttleAppointBusMainActivity and
 * later undoes that wiring. The constructor looks up each view by id and assigns it to the
 * activity's fields. It also attaches a debouncing click listener to eight views, and every one of
 * them forwards to the single target.onClick, so that method has to tell the views apart by id.
 * The click views are also kept in this object's own fields so that unbind can detach their
 * listeners. unbind may run only once, after construction; it clears the activity fields first,
 * then the listeners.
 */
package net.welnobex.ydbus.module.shuttle.appoint;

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

public class ShuttleAppointBusMainActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the bindings as already
   * released.
   */
  private ShuttleAppointBusMainActivity target;

  /**
   * These fields are kept only for unbind. Each holds a view that got a click listener, including
   * four (guide, finish, suggest, content body) that have no field in the activity.
   */
  private View tvSCSeachView;

  private View mSCSeachLyView;

  private View mSCSeachLy2View;

  private View mTicketViewButton;

  private View guideButtonView;

  private View finishButtonView;

  private View suggestButtonView;

  private View contentBodyView;

  @UiThread
  public ShuttleAppointBusMainActivity_ViewBinding(ShuttleAppointBusMainActivity target) {
    // Binds against the window's decor view, so every id below must exist in the activity's
    // inflated layout when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShuttleAppointBusMainActivity_ViewBinding(final ShuttleAppointBusMainActivity target,
      View source) {
    this.target = target;

    // Utils.findRequiredView throws an IllegalStateException naming the quoted field or method
    // when an id is missing, so binding fails at once instead of leaving a null field.
    View view;
    target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mTitleTV'", TextView.class);
    target.mTitleShowV2 = Utils.findRequiredView(source, R.id.empty_v2, "field 'mTitleShowV2'");
    target.mTitleShowV3 = Utils.findRequiredView(source, R.id.empty_v3, "field 'mTitleShowV3'");
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", NestedScrollView.class);
    target.mLayoutBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'mLayoutBottom'", LinearLayout.class);
    target.mBannerPager = Utils.findRequiredViewAsType(source, R.id.school_banner_pager, "field 'mBannerPager'", AutoScrollViewPager.class);
    target.mBannerIndicator = Utils.findRequiredViewAsType(source, R.id.banner_indicator_rounrec, "field 'mBannerIndicator'", RoundRectPageIndicator.class);
    // A view that is both a field and a click target is looked up once, cast for the field,
    // remembered here for unbind, and then given a listener.
    view = Utils.findRequiredView(source, R.id.sc_top_seach_tv, "field 'tvSCSeach' and method 'onClick'");
    target.tvSCSeach = Utils.castView(view, R.id.sc_top_seach_tv, "field 'tvSCSeach'", TextView.class);
    tvSCSeachView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier click is still
    // pending, so a fast double tap reaches target.onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sc_seach_ly, "field 'mSCSeachLy' and method 'onClick'");
    target.mSCSeachLy = view;
    mSCSeachLyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sc_seach_ly2, "field 'mSCSeachLy2' and method 'onClick'");
    target.mSCSeachLy2 = view;
    mSCSeachLy2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRecommendRecyclerView = Utils.findRequiredViewAsType(source, R.id.line_recycler_view, "field 'mRecommendRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_didi_bus_ticket, "field 'mTicketView' and method 'onClick'");
    target.mTicketView = Utils.castView(view, R.id.btn_didi_bus_ticket, "field 'mTicketView'", TextView.class);
    mTicketViewButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The guide, finish, suggest and content-body views have no activity field and serve only as
    // click sources routed to onClick.
    view = Utils.findRequiredView(source, R.id.btn_didi_bus_guide, "method 'onClick'");
    guideButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_finish_btn, "method 'onClick'");
    finishButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_didi_bus_suggest, "method 'onClick'");
    suggestButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.conten_body, "method 'onClick'");
    contentBodyView = view;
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
    ShuttleAppointBusMainActivity target = this.target;
    // A second unbind fails here instead of touching fields that were already cleared.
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

    // Listeners are detached before the references are dropped, so the views stop holding the
    // anonymous listeners, which capture the activity.
    tvSCSeachView.setOnClickListener(null);
    tvSCSeachView = null;
    mSCSeachLyView.setOnClickListener(null);
    mSCSeachLyView = null;
    mSCSeachLy2View.setOnClickListener(null);
    mSCSeachLy2View = null;
    mTicketViewButton.setOnClickListener(null);
    mTicketViewButton = null;
    guideButtonView.setOnClickListener(null);
    guideButtonView = null;
    finishButtonView.setOnClickListener(null);
    finishButtonView = null;
    suggestButtonView.setOnClickListener(null);
    suggestButtonView = null;
    contentBodyView.setOnClickListener(null);
    contentBodyView = null;
  }
}
