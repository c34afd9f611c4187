/*
 * Binds the views of SchoolGroupActivity's layout into its fields and wires nine clickable views
 * to the activity's single onClick, using ButterKnife's lookup helpers. The constructor looks up
 * every id under the given root view, casting where a field has a concrete type, and keeps a
 * private reference to each clickable view. unbind later clears the activity's fields and detaches
 * those listeners. Binding needs the layout to be inflated first, and unbind may run only once per
 * instance.
 */
package net.welnobex.ydbus.module.schoolline;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.StateViewLayout;

public class SchoolGroupActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; unbind sets it to null, which is how a second unbind is
   * detected.
   */
  private SchoolGroupActivity target;

  /**
   * Clickable views are kept here only so unbind can remove their listeners; quitGroupView through
   * btnBuyTicketView have no matching activity field, so these are the only references the binding
   * holds to them.
   */
  private View btnPayView;
  private View layoutStartStationView;
  private View layoutEndStationView;
  private View layoutAddPassengerView;
  private View quitGroupView;
  private View shareFriendView;
  private View selectMonthlyView;
  private View tvSelectPassengerView;
  private View btnBuyTicketView;

  @UiThread
  public SchoolGroupActivity_ViewBinding(SchoolGroupActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SchoolGroupActivity_ViewBinding(final SchoolGroupActivity target, View source) {
    this.target = target;

    // Each lookup throws with the quoted field name if the id is missing or the view has another
    // type. A layout change that drops or retypes one of these ids therefore fails at bind time
    // rather than leaving a null field.
    target.mStateView = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'mStateView'", StateViewLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mLineNoView = Utils.findRequiredViewAsType(source, R.id.ticket_line_no, "field 'mLineNoView'", TextView.class);
    target.mStartView = Utils.findRequiredViewAsType(source, R.id.tv_start_station, "field 'mStartView'", TextView.class);
    target.mEndView = Utils.findRequiredViewAsType(source, R.id.tv_end_station, "field 'mEndView'", TextView.class);
    target.mCarImage = Utils.findRequiredViewAsType(source, R.id.iv_car_image, "field 'mCarImage'", ImageView.class);
    target.mOnView = Utils.findRequiredViewAsType(source, R.id.tv_up_station, "field 'mOnView'", TextView.class);
    target.mOnTimeView = Utils.findRequiredViewAsType(source, R.id.tv_ticket_up_time, "field 'mOnTimeView'", TextView.class);
    target.mOffView = Utils.findRequiredViewAsType(source, R.id.tv_down_station, "field 'mOffView'", TextView.class);
    target.mOffTimeView = Utils.findRequiredViewAsType(source, R.id.tv_ticket_down_time, "field 'mOffTimeView'", TextView.class);
    target.mLineDescView = Utils.findRequiredViewAsType(source, R.id.tv_line_desc, "field 'mLineDescView'", TextView.class);
    target.mLinePriceView = Utils.findRequiredViewAsType(source, R.id.tv_line_price, "field 'mLinePriceView'", TextView.class);
    // Clickable views are found untyped first, so the same object can be cast for the field and
    // also kept in btnPayView for unbind.
    View view = Utils.findRequiredView(source, R.id.btn_pay, "field 'mBtnPayView' and method 'onClick'");
    target.mBtnPayView = Utils.castView(view, R.id.btn_pay, "field 'mBtnPayView'", TextView.class);
    btnPayView = view;
    // Every listener forwards to the one target.onClick, so the activity must tell the nine views
    // apart by the clicked view's id. The debouncing base drops a tap that arrives before the
    // previous click has been re-enabled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mGroupProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_group, "field 'mGroupProgressBar'", ProgressBar.class);
    target.mGroupPassengerView = Utils.findRequiredViewAsType(source, R.id.tv_group_passenger, "field 'mGroupPassengerView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_start_station, "field 'mLayoutStartStation' and method 'onClick'");
    target.mLayoutStartStation = Utils.castView(view, R.id.layout_start_station, "field 'mLayoutStartStation'", RelativeLayout.class);
    layoutStartStationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_end_station, "field 'mLayoutEndStation' and method 'onClick'");
    target.mLayoutEndStation = Utils.castView(view, R.id.layout_end_station, "field 'mLayoutEndStation'", RelativeLayout.class);
    layoutEndStationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLlWeekLabel = Utils.findRequiredViewAsType(source, R.id.buy_ticket_ll_week_label, "field 'mLlWeekLabel'", LinearLayout.class);
    target.mTickCalendarRecyclerView = Utils.findRequiredViewAsType(source, R.id.buy_ticket_list, "field 'mTickCalendarRecyclerView'", RecyclerView.class);
    target.passengerRecycleView = Utils.findRequiredViewAsType(source, R.id.passenger_recyclerView, "field 'passengerRecycleView'", RecyclerView.class);
    target.tvTicketName = Utils.findRequiredViewAsType(source, R.id.tv_ticketName, "field 'tvTicketName'", TextView.class);
    target.tvMoth = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tvMoth'", TextView.class);
    target.ivGroupState = Utils.findRequiredViewAsType(source, R.id.iv_group_state, "field 'ivGroupState'", ImageView.class);
    // These bottom layouts and the station layout are stored as plain View, so no type check is
    // made and a view of any type under these ids binds.
    target.layoutGroupOver = Utils.findRequiredView(source, R.id.bottom_layout_group_over, "field 'layoutGroupOver'");
    target.layoutGrouping = Utils.findRequiredView(source, R.id.bottom_layout_grouping, "field 'layoutGrouping'");
    target.layoutGroupNormal = Utils.findRequiredView(source, R.id.bottom_layout_group_normal, "field 'layoutGroupNormal'");
    target.layoutGroupFail = Utils.findRequiredView(source, R.id.bottom_layout_group_fail, "field 'layoutGroupFail'");
    target.layoutGroupSuccess = Utils.findRequiredView(source, R.id.bottom_layout_group_success, "field 'layoutGroupSuccess'");
    target.layoutStation = Utils.findRequiredView(source, R.id.layout_station, "field 'layoutStation'");
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvGroupDay = Utils.findRequiredViewAsType(source, R.id.tv_group_day, "field 'tvGroupDay'", TextView.class);
    target.tvHour = Utils.findRequiredViewAsType(source, R.id.tv_group_hour, "field 'tvHour'", TextView.class);
    target.tvMin = Utils.findRequiredViewAsType(source, R.id.tv_group_min, "field 'tvMin'", TextView.class);
    target.tvSecond = Utils.findRequiredViewAsType(source, R.id.tv_group_second, "field 'tvSecond'", TextView.class);
    // mAddPassengerView is a plain View, unlike the other clickable fields, so it is assigned
    // directly without castView.
    view = Utils.findRequiredView(source, R.id.layout_add_passenger, "field 'mAddPassengerView' and method 'onClick'");
    target.mAddPassengerView = view;
    layoutAddPassengerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mSelectPassengerLyView = Utils.findRequiredView(source, R.id.passenger_select_ly, "field 'mSelectPassengerLyView'");
    // The remaining five click targets have no field in the activity. Only the listener is
    // attached, and the local reference is what unbind uses to detach it.
    view = Utils.findRequiredView(source, R.id.quit_group, "method 'onClick'");
    quitGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_friend, "method 'onClick'");
    shareFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.select_monthly, "method 'onClick'");
    selectMonthlyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_select_passenger, "method 'onClick'");
    tvSelectPassengerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_buy_ticket, "method 'onClick'");
    btnBuyTicketView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * CallSuper means a subclass overriding unbind must call this version, so that the fields and
   * listeners are still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Reading and clearing target first makes a second unbind throw instead of nulling the fields
    // again.
    SchoolGroupActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be collected even while the activity instance lives on.
    target.mStateView = null;
    target.mToolbar = null;
    target.mLineNoView = null;
    target.mStartView = null;
    target.mEndView = null;
    target.mCarImage = null;
    target.mOnView = null;
    target.mOnTimeView = null;
    target.mOffView = null;
    target.mOffTimeView = null;
    target.mLineDescView = null;
    target.mLinePriceView = null;
    target.mBtnPayView = null;
    target.mGroupProgressBar = null;
    target.mGroupPassengerView = null;
    target.mLayoutStartStation = null;
    target.mLayoutEndStation = null;
    target.mLlWeekLabel = null;
    target.mTickCalendarRecyclerView = null;
    target.passengerRecycleView = null;
    target.tvTicketName = null;
    target.tvMoth = null;
    target.ivGroupState = null;
    target.layoutGroupOver = null;
    target.layoutGrouping = null;
    target.layoutGroupNormal = null;
    target.layoutGroupFail = null;
    target.layoutGroupSuccess = null;
    target.layoutStation = null;
    target.tvPrice = null;
    target.tvGroupDay = null;
    target.tvHour = null;
    target.tvMin = null;
    target.tvSecond = null;
    target.mAddPassengerView = null;
    target.mSelectPassengerLyView = null;

    // Each anonymous listener captures target, so it must be removed from its view. Otherwise a
    // view that outlives the binding keeps the activity reachable.
    btnPayView.setOnClickListener(null);
    btnPayView = null;
    layoutStartStationView.setOnClickListener(null);
    layoutStartStationView = null;
    layoutEndStationView.setOnClickListener(null);
    layoutEndStationView = null;
    layoutAddPassengerView.setOnClickListener(null);
    layoutAddPassengerView = null;
    quitGroupView.setOnClickListener(null);
    quitGroupView = null;
    shareFriendView.setOnClickListener(null);
    shareFriendView = null;
    selectMonthlyView.setOnClickListener(null);
    selectMonthlyView = null;
    tvSelectPassengerView.setOnClickListener(null);
    tvSelectPassengerView = null;
    btnBuyTicketView.setOnClickListener(null);
    btnBuyTicketView = null;
  }
}
