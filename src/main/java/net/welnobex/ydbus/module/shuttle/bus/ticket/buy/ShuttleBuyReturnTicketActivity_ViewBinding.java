/*
 * Binds ShuttleBuyReturnTicketActivity to its layout: the constructor looks up each required view
 * by id, stores it in the activity's fields, and attaches debounced click listeners to five views
 * that all forward to the activity's single onClick. unbind reverses this by clearing every field
 * and listener, and may run only once per binding.
 */
package net.welnobex.ydbus.module.shuttle.bus.ticket.buy;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class ShuttleBuyReturnTicketActivity_ViewBinding implements Unbinder {
  private ShuttleBuyReturnTicketActivity target;

  /**
   * Views that carry a click listener are kept here so unbind can detach each one, including the
   * three that have no matching activity field.
   */
  private View btnConfirmView;
  private View btnCancelView;
  private View layoutStartStationView;
  private View layoutEndStationView;
  private View tvLineDetailView;

  @UiThread
  public ShuttleBuyReturnTicketActivity_ViewBinding(ShuttleBuyReturnTicketActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShuttleBuyReturnTicketActivity_ViewBinding(final ShuttleBuyReturnTicketActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has another type; the quoted
    // description names the field in that error.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.tvLineNo = Utils.findRequiredViewAsType(source, R.id.ticket_line_no, "field 'tvLineNo'", TextView.class);
    target.mClassRecyclerView = Utils.findRequiredViewAsType(source, R.id.classes_recyclerView, "field 'mClassRecyclerView'", RecyclerView.class);
    target.mList = Utils.findRequiredViewAsType(source, R.id.buy_ticket_list, "field 'mList'", RecyclerView.class);
    target.mLlWeekLabel = Utils.findRequiredViewAsType(source, R.id.buy_ticket_ll_week_label, "field 'mLlWeekLabel'", LinearLayout.class);
    target.mUpTime = Utils.findRequiredViewAsType(source, R.id.buy_ticket_up_time, "field 'mUpTime'", TextView.class);
    target.mTvUpStation = Utils.findRequiredViewAsType(source, R.id.buy_ticket_tv_up_station, "field 'mTvUpStation'", TextView.class);
    target.mTvDownTime = Utils.findRequiredViewAsType(source, R.id.buy_ticket_tv_down_time, "field 'mTvDownTime'", TextView.class);
    target.mTvDownStation = Utils.findRequiredViewAsType(source, R.id.buy_ticket_tv_down_station, "field 'mTvDownStation'", TextView.class);
    target.mTicketCountView = Utils.findRequiredViewAsType(source, R.id.tv_ticket_count, "field 'mTicketCountView'", TextView.class);
    // Looked up as a plain View first because it serves as both a field and a click target;
    // castView then checks its type for the field.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'mConfirmView' and method 'onClick'");
    target.mConfirmView = Utils.castView(view, R.id.btn_confirm, "field 'mConfirmView'", TextView.class);
    btnConfirmView = view;
    // The debouncing listener ignores repeated taps that arrive before the current click has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five click targets call the same onClick, which must tell them apart by the clicked
        // view's id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'mCancelView' and method 'onClick'");
    target.mCancelView = Utils.castView(view, R.id.btn_cancel, "field 'mCancelView'", TextView.class);
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.originPrice = Utils.findRequiredViewAsType(source, R.id.original_price, "field 'originPrice'", TextView.class);
    target.lineDesc = Utils.findRequiredViewAsType(source, R.id.tv_line_desc, "field 'lineDesc'", TextView.class);
    target.tvOnStation = Utils.findRequiredViewAsType(source, R.id.tv_start_station, "field 'tvOnStation'", TextView.class);
    target.tvOffStation = Utils.findRequiredViewAsType(source, R.id.tv_end_station, "field 'tvOffStation'", TextView.class);
    target.tvFavPrice = Utils.findRequiredViewAsType(source, R.id.tv_fav_price, "field 'tvFavPrice'", TextView.class);
    target.mLayoutSchedule = Utils.findRequiredViewAsType(source, R.id.layout_scheduler, "field 'mLayoutSchedule'", LinearLayout.class);
    target.mTvMonth = Utils.findRequiredViewAsType(source, R.id.buy_ticket_tv_month, "field 'mTvMonth'", TextView.class);
    target.linearExchangeNormal = Utils.findRequiredViewAsType(source, R.id.linear_exchange_normal, "field 'linearExchangeNormal'", LinearLayout.class);
    // These two tip layouts are bound as plain View, so no type check applies.
    target.mLayoutStartStationTips = Utils.findRequiredView(source, R.id.layout_start_station_tips, "field 'mLayoutStartStationTips'");
    target.mLayoutEndStationTips = Utils.findRequiredView(source, R.id.layout_end_station_tips, "field 'mLayoutEndStationTips'");
    // Bound only for its click, with no activity field; the view is kept in layoutStartStationView
    // for unbind.
    view = Utils.findRequiredView(source, R.id.layout_start_station, "method 'onClick'");
    layoutStartStationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_end_station, "method 'onClick'");
    layoutEndStationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The line-detail text is click-only as well, like the two station layouts above.
    view = Utils.findRequiredView(source, R.id.tv_LineDetail, "method 'onClick'");
    tvLineDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Marked CallSuper so any subclass that overrides unbind still clears these bindings.
   */
  @Override
  @CallSuper
  public void unbind() {
    ShuttleBuyReturnTicketActivity target = this.target;
    // A second call finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so later calls see the binding as already released.
    this.target = null;

    target.mToolbar = null;
    target.tvLineNo = null;
    target.mClassRecyclerView = null;
    target.mList = null;
    target.mLlWeekLabel = null;
    target.mUpTime = null;
    target.mTvUpStation = null;
    target.mTvDownTime = null;
    target.mTvDownStation = null;
    target.mTicketCountView = null;
    target.mConfirmView = null;
    target.mCancelView = null;
    target.originPrice = null;
    target.lineDesc = null;
    target.tvOnStation = null;
    target.tvOffStation = null;
    target.tvFavPrice = null;
    target.mLayoutSchedule = null;
    target.mTvMonth = null;
    target.linearExchangeNormal = null;
    target.mLayoutStartStationTips = null;
    target.mLayoutEndStationTips = null;

    // Removing the listeners drops the references they hold to the activity through the captured
    // target.
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
    layoutStartStationView.setOnClickListener(null);
    layoutStartStationView = null;
    layoutEndStationView.setOnClickListener(null);
    layoutEndStationView = null;
    tvLineDetailView.setOnClickListener(null);
    tvLineDetailView = null;
  }
}
