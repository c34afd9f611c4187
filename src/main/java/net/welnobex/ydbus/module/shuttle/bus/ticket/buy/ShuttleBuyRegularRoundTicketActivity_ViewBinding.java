/*
 * Connects ShuttleBuyRegularRoundTicketActivity to its layout, which has an outbound leg and a
 * return leg. The constructor looks up each required view by id, stores it in the activity's
 * fields, and attaches debounced click listeners that all forward to the activity's single
 * onClick. The binder also keeps its own references to the nine clickable views so that unbind can
 * later detach their listeners. unbind then clears the activity's view fields and those
 * references. It can succeed only once, and the binder cannot be reused after it.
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

public class ShuttleBuyRegularRoundTicketActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private ShuttleBuyRegularRoundTicketActivity target;

  /**
   * Clickable views are kept here so that unbind can remove their listeners. Six of the nine (the
   * four station layouts and the two calendar-title layouts) have no field on the activity, so
   * this binder is the only holder of them.
   */
  private View scheduleView;

  private View scheduleReturnView;

  private View confirmView;

  private View startStationLayout;

  private View endStationLayout;

  private View startStationReturnLayout;

  private View endStationReturnLayout;

  private View calendarTitleReturnLayout;

  private View calendarTitleLayout;

  @UiThread
  public ShuttleBuyRegularRoundTicketActivity_ViewBinding(
      ShuttleBuyRegularRoundTicketActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set.
    // Otherwise the required lookups in the other constructor throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShuttleBuyRegularRoundTicketActivity_ViewBinding(
      final ShuttleBuyRegularRoundTicketActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing from source or the view is not of the given
    // class. The quoted string names the field in that error message.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.tvLineNo = Utils.findRequiredViewAsType(source, R.id.tv_line_no, "field 'tvLineNo'", TextView.class);
    target.mTvUpStation = Utils.findRequiredViewAsType(source, R.id.buy_ticket_tv_up_station, "field 'mTvUpStation'", TextView.class);
    target.mUpTime = Utils.findRequiredViewAsType(source, R.id.buy_ticket_up_time, "field 'mUpTime'", TextView.class);
    target.mTvDownStation = Utils.findRequiredViewAsType(source, R.id.buy_ticket_tv_down_station, "field 'mTvDownStation'", TextView.class);
    target.mTvDownTime = Utils.findRequiredViewAsType(source, R.id.buy_ticket_tv_down_time, "field 'mTvDownTime'", TextView.class);
    // A view that is both a field and a click source is fetched once without a type, cast for the
    // field, and reused for the listener, so one view object serves both.
    View view = Utils.findRequiredView(source, R.id.tv_schedule, "field 'mTvSchedule' and method 'onClick'");
    target.mTvSchedule = Utils.castView(view, R.id.tv_schedule, "field 'mTvSchedule'", TextView.class);
    scheduleView = view;
    // DebouncingOnClickListener suppresses repeat clicks that arrive before it re-enables itself,
    // and that suppression is shared by all debounced listeners. A quick double tap on schedule or
    // confirm therefore reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener here calls the same onClick with the clicked view, so the activity must
        // tell the sources apart by the view's id.
        target.onClick(p0);
      }
    });
    target.mTvTicketName = Utils.findRequiredViewAsType(source, R.id.ticket_name, "field 'mTvTicketName'", TextView.class);
    target.mTvTicketDesc = Utils.findRequiredViewAsType(source, R.id.ticket_desc, "field 'mTvTicketDesc'", TextView.class);
    target.mIndicatorView = Utils.findRequiredView(source, R.id.tv_indicator, "field 'mIndicatorView'");
    // The return leg repeats the outbound fields with _return ids. Any field added here needs a
    // matching null assignment in unbind.
    target.tvLineNoReturn = Utils.findRequiredViewAsType(source, R.id.tv_line_no_return, "field 'tvLineNoReturn'", TextView.class);
    target.mTvUpStationReturn = Utils.findRequiredViewAsType(source, R.id.buy_ticket_tv_up_station_return, "field 'mTvUpStationReturn'", TextView.class);
    target.mUpTimeReturn = Utils.findRequiredViewAsType(source, R.id.buy_ticket_up_time_return, "field 'mUpTimeReturn'", TextView.class);
    target.mTvDownStationReturn = Utils.findRequiredViewAsType(source, R.id.buy_ticket_tv_down_station_return, "field 'mTvDownStationReturn'", TextView.class);
    target.mTvDownTimeReturn = Utils.findRequiredViewAsType(source, R.id.buy_ticket_tv_down_time_return, "field 'mTvDownTimeReturn'", TextView.class);
    View scheduleReturn = Utils.findRequiredView(source, R.id.tv_schedule_return, "field 'mTvScheduleReturn' and method 'onClick'");
    target.mTvScheduleReturn = Utils.castView(scheduleReturn, R.id.tv_schedule_return, "field 'mTvScheduleReturn'", TextView.class);
    scheduleReturnView = scheduleReturn;
    scheduleReturn.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvTicketNameReturn = Utils.findRequiredViewAsType(source, R.id.ticket_name_return, "field 'mTvTicketNameReturn'", TextView.class);
    target.mTvTicketDescReturn = Utils.findRequiredViewAsType(source, R.id.ticket_desc_return, "field 'mTvTicketDescReturn'", TextView.class);
    target.mIndicatorViewReturn = Utils.findRequiredView(source, R.id.tv_indicator_return, "field 'mIndicatorViewReturn'");
    // Only one of each of the following views exists, not one per leg: ticket list, week label,
    // calendar, count, price and confirm button.
    target.mTickRecyclerView = Utils.findRequiredViewAsType(source, R.id.ticket_recyclerView, "field 'mTickRecyclerView'", RecyclerView.class);
    target.mLlWeekLabel = Utils.findRequiredViewAsType(source, R.id.buy_ticket_ll_week_label, "field 'mLlWeekLabel'", LinearLayout.class);
    target.mTickCalendarRecyclerView = Utils.findRequiredViewAsType(source, R.id.buy_ticket_calendar, "field 'mTickCalendarRecyclerView'", RecyclerView.class);
    target.mTicketCountView = Utils.findRequiredViewAsType(source, R.id.tv_ticket_count, "field 'mTicketCountView'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    View confirm = Utils.findRequiredView(source, R.id.btn_confirm, "field 'mConfirmView' and method 'onClick'");
    target.mConfirmView = Utils.castView(confirm, R.id.btn_confirm, "field 'mConfirmView'", TextView.class);
    confirmView = confirm;
    confirm.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound only for clicks: no activity field receives this view, so startStationLayout is its
    // only reference here.
    View startStation = Utils.findRequiredView(source, R.id.layout_start_station, "method 'onClick'");
    startStationLayout = startStation;
    startStation.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    View endStation = Utils.findRequiredView(source, R.id.layout_end_station, "method 'onClick'");
    endStationLayout = endStation;
    endStation.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    View startStationReturn = Utils.findRequiredView(source, R.id.layout_start_station_return, "method 'onClick'");
    startStationReturnLayout = startStationReturn;
    startStationReturn.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    View endStationReturn = Utils.findRequiredView(source, R.id.layout_end_station_return, "method 'onClick'");
    endStationReturnLayout = endStationReturn;
    endStationReturn.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    View calendarTitleReturn = Utils.findRequiredView(source, R.id.layout_calendar_title_return, "method 'onClick'");
    calendarTitleReturnLayout = calendarTitleReturn;
    calendarTitleReturn.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The outbound calendar title is bound after the return one. Each listener is independent, so
    // this order has no effect on behaviour.
    View calendarTitle = Utils.findRequiredView(source, R.id.layout_calendar_title, "method 'onClick'");
    calendarTitleLayout = calendarTitle;
    calendarTitle.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Call this only once, on the UI thread, when the activity's views are being discarded. A second
   * call throws because target has already been nulled.
   */
  @Override
  @CallSuper
  public void unbind() {
    ShuttleBuyRegularRoundTicketActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // This is cleared before any other cleanup, so a repeated call fails at the check above rather
    // than on a null view reference further down.
    this.target = null;

    // Nulling the activity's fields lets it drop its view references. Code in the activity that
    // touches these fields after unbind will see null.
    target.mToolbar = null;
    target.tvLineNo = null;
    target.mTvUpStation = null;
    target.mUpTime = null;
    target.mTvDownStation = null;
    target.mTvDownTime = null;
    target.mTvSchedule = null;
    target.mTvTicketName = null;
    target.mTvTicketDesc = null;
    target.mIndicatorView = null;
    target.tvLineNoReturn = null;
    target.mTvUpStationReturn = null;
    target.mUpTimeReturn = null;
    target.mTvDownStationReturn = null;
    target.mTvDownTimeReturn = null;
    target.mTvScheduleReturn = null;
    target.mTvTicketNameReturn = null;
    target.mTvTicketDescReturn = null;
    target.mIndicatorViewReturn = null;
    target.mTickRecyclerView = null;
    target.mLlWeekLabel = null;
    target.mTickCalendarRecyclerView = null;
    target.mTicketCountView = null;
    target.tvPrice = null;
    target.mConfirmView = null;

    // Removing each listener breaks the chain from view to listener to activity, because every
    // anonymous listener captures target.
    scheduleView.setOnClickListener(null);
    scheduleView = null;
    scheduleReturnView.setOnClickListener(null);
    scheduleReturnView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
    startStationLayout.setOnClickListener(null);
    startStationLayout = null;
    endStationLayout.setOnClickListener(null);
    endStationLayout = null;
    startStationReturnLayout.setOnClickListener(null);
    startStationReturnLayout = null;
    endStationReturnLayout.setOnClickListener(null);
    endStationReturnLayout = null;
    calendarTitleReturnLayout.setOnClickListener(null);
    calendarTitleReturnLayout = null;
    calendarTitleLayout.setOnClickListener(null);
    calendarTitleLayout = null;
  }
}
