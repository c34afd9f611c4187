/*
 * Looks up the activity's views inside a root view, stores them in the activity's fields, and
 * sends clicks on six views to the activity's single onClick method through debouncing listeners.
 * The constructor must run after the activity's layout is in place, because every lookup is
 * required and fails when the id is missing. unbind reverses the work: it clears the activity's
 * fields, detaches the listeners and may be called only once. The binding keeps its own references
 * to the six clickable views so it can still detach their listeners after the activity's fields
 * have been cleared.
 */
package net.welnobex.ydbus.module.schoolline;

import android.view.View;
import android.widget.ImageView;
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

public class SchoolBuyTicketActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; unbind sets it to null, and a null value marks the binding
   * as already cleared.
   */
  private SchoolBuyTicketActivity target;

  /**
   * This field and the five below hold the clickable views, so unbind can remove their listeners
   * without going through the activity.
   */
  private View confirmView;

  private View addPassengerView;

  private View startStationView;

  private View endStationView;

  private View selectMonthView;

  private View selectPassengerView;

  @UiThread
  public SchoolBuyTicketActivity_ViewBinding(SchoolBuyTicketActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set or
    // the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SchoolBuyTicketActivity_ViewBinding(final SchoolBuyTicketActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type; the quoted
    // text names the field in that error message.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mLayoutSchedule = Utils.findRequiredViewAsType(source, R.id.layout_scheduler, "field 'mLayoutSchedule'", LinearLayout.class);
    target.mTvMonthDesc = Utils.findRequiredViewAsType(source, R.id.buy_ticket_month_desc, "field 'mTvMonthDesc'", TextView.class);
    target.mTvMonth = Utils.findRequiredViewAsType(source, R.id.buy_ticket_tv_month, "field 'mTvMonth'", TextView.class);
    target.mLlWeekLabel = Utils.findRequiredViewAsType(source, R.id.buy_ticket_ll_week_label, "field 'mLlWeekLabel'", LinearLayout.class);
    target.mTickCalendarRecyclerView = Utils.findRequiredViewAsType(source, R.id.buy_ticket_list, "field 'mTickCalendarRecyclerView'", RecyclerView.class);
    target.mClassRecyclerView = Utils.findRequiredViewAsType(source, R.id.classes_recyclerView, "field 'mClassRecyclerView'", RecyclerView.class);
    target.mTvUpStation = Utils.findRequiredViewAsType(source, R.id.buy_ticket_tv_up_station, "field 'mTvUpStation'", TextView.class);
    target.mUpTime = Utils.findRequiredViewAsType(source, R.id.buy_ticket_up_time, "field 'mUpTime'", TextView.class);
    target.mTvDownStation = Utils.findRequiredViewAsType(source, R.id.buy_ticket_tv_down_station, "field 'mTvDownStation'", TextView.class);
    target.mTvDownTime = Utils.findRequiredViewAsType(source, R.id.buy_ticket_tv_down_time, "field 'mTvDownTime'", TextView.class);
    target.mTicketCountView = Utils.findRequiredViewAsType(source, R.id.tv_ticket_count, "field 'mTicketCountView'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    // Found once as a plain View: the cast copy goes to the activity's field, and the uncast view
    // is kept here for the listener.
    View view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'mConfirmView' and method 'onClick'");
    target.mConfirmView = Utils.castView(view, R.id.btn_confirm, "field 'mConfirmView'", TextView.class);
    confirmView = view;
    // ButterKnife's debouncing listener ignores rapid repeated clicks, so a double tap does not
    // reach onClick twice; onClick gets the clicked view and tells the sources apart by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound as a plain View with no type check, as are the other findRequiredView fields below.
    target.mLayoutStartStationTips = Utils.findRequiredView(source, R.id.layout_start_station_tips, "field 'mLayoutStartStationTips'");
    target.mLayoutEndStationTips = Utils.findRequiredView(source, R.id.layout_end_station_tips, "field 'mLayoutEndStationTips'");
    target.tvLineName = Utils.findRequiredViewAsType(source, R.id.tv_line_no, "field 'tvLineName'", TextView.class);
    target.passengerRecycleView = Utils.findRequiredViewAsType(source, R.id.passenger_recyclerView, "field 'passengerRecycleView'", RecyclerView.class);
    // Stored in the activity without a cast and also kept here for listener removal.
    view = Utils.findRequiredView(source, R.id.layout_add_passenger, "field 'mAddPassengerView' and method 'onClick'");
    target.mAddPassengerView = view;
    addPassengerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mSelectPassengerLyView = Utils.findRequiredView(source, R.id.passenger_select_ly, "field 'mSelectPassengerLyView'");
    target.mTvNoticLable = Utils.findRequiredViewAsType(source, R.id.tv_line_notic_lable, "field 'mTvNoticLable'", TextView.class);
    target.selectReverseLayout = Utils.findRequiredView(source, R.id.select_reverse_layout, "field 'selectReverseLayout'");
    target.favoriteRv = Utils.findRequiredView(source, R.id.favorite_rv, "field 'favoriteRv'");
    target.tvOnStation = Utils.findRequiredViewAsType(source, R.id.tv_on_station, "field 'tvOnStation'", TextView.class);
    target.tvOffStation = Utils.findRequiredViewAsType(source, R.id.tv_off_station, "field 'tvOffStation'", TextView.class);
    target.tvSelectDays = Utils.findRequiredViewAsType(source, R.id.tv_select_days, "field 'tvSelectDays'", TextView.class);
    target.ivDeleteReverse = Utils.findRequiredViewAsType(source, R.id.iv_delete_reverse, "field 'ivDeleteReverse'", ImageView.class);
    target.mReturnTicketView = Utils.findRequiredView(source, R.id.return_ticket_view, "field 'mReturnTicketView'");
    target.mReturnTicketTv = Utils.findRequiredViewAsType(source, R.id.return_ticket_tv, "field 'mReturnTicketTv'", TextView.class);
    // This view and the three after it get only a click listener and no activity field, so the
    // binding's reference is the only one that can later detach it.
    view = Utils.findRequiredView(source, R.id.layout_start_station, "method 'onClick'");
    startStationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_end_station, "method 'onClick'");
    endStationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.buy_ticket_select_month, "method 'onClick'");
    selectMonthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_select_passenger, "method 'onClick'");
    selectPassengerView = view;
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
    // The field is copied and then nulled before any clearing, so a second call hits the exception
    // below instead of clearing twice.
    SchoolBuyTicketActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to every bound view so they are not kept after unbinding.
    target.mToolbar = null;
    target.mLayoutSchedule = null;
    target.mTvMonthDesc = null;
    target.mTvMonth = null;
    target.mLlWeekLabel = null;
    target.mTickCalendarRecyclerView = null;
    target.mClassRecyclerView = null;
    target.mTvUpStation = null;
    target.mUpTime = null;
    target.mTvDownStation = null;
    target.mTvDownTime = null;
    target.mTicketCountView = null;
    target.tvPrice = null;
    target.mConfirmView = null;
    target.mLayoutStartStationTips = null;
    target.mLayoutEndStationTips = null;
    target.tvLineName = null;
    target.passengerRecycleView = null;
    target.mAddPassengerView = null;
    target.mSelectPassengerLyView = null;
    target.mTvNoticLable = null;
    target.selectReverseLayout = null;
    target.favoriteRv = null;
    target.tvOnStation = null;
    target.tvOffStation = null;
    target.tvSelectDays = null;
    target.ivDeleteReverse = null;
    target.mReturnTicketView = null;
    target.mReturnTicketTv = null;

    // Listeners are removed through the binding's own references, because the activity fields are
    // already null and four of these views never had an activity field; removing them also drops
    // the anonymous listeners that hold the activity.
    confirmView.setOnClickListener(null);
    confirmView = null;
    addPassengerView.setOnClickListener(null);
    addPassengerView = null;
    startStationView.setOnClickListener(null);
    startStationView = null;
    endStationView.setOnClickListener(null);
    endStationView = null;
    selectMonthView.setOnClickListener(null);
    selectMonthView = null;
    selectPassengerView.setOnClickListener(null);
    selectPassengerView = null;
  }
}
