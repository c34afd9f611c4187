/*
 * Binds BuyTicketActivity's view fields and two click handlers to a view hierarchy, in the style
 * of Butter Knife. The constructor resolves every required view by resource id, assigns it to the
 * activity, and attaches debounced click listeners that forward to activity methods. unbind()
 * reverses this by nulling the activity's fields and detaching both listeners. Construction must
 * happen after the layout is inflated, and unbind() may run only once per binding.
 */
package net.welnobex.ydbus.module.common.ticket;

import android.view.View;
import android.widget.LinearLayout;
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
import net.welnobex.ydbus.widget.FlowLayout;
import net.welnobex.ydbus.widget.SelectCountView;

/**
 * One instance serves one activity; it holds the activity until unbind() clears it.
 */
public class BuyTicketActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only while bound; unbind() uses null here to detect a second call.
   */
  private BuyTicketActivity target;

  /**
   * Kept only so unbind() can remove the listener set on this view.
   */
  private View showRefundProtocolView;

  private View passengerAddView;

  @UiThread
  public BuyTicketActivity_ViewBinding(BuyTicketActivity target) {
    // Uses the window's decor view as the lookup root, so every id in the activity's content is
    // reachable; the content view must already be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BuyTicketActivity_ViewBinding(final BuyTicketActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent or the view has a different type, and the
    // quoted field name goes into that error message, so renaming a field here without updating
    // the string only affects diagnostics.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTvMonth = Utils.findRequiredViewAsType(source, R.id.buy_ticket_tv_month, "field 'mTvMonth'", TextView.class);
    target.mLlWeekLabel = Utils.findRequiredViewAsType(source, R.id.buy_ticket_ll_week_label, "field 'mLlWeekLabel'", LinearLayout.class);
    target.mList = Utils.findRequiredViewAsType(source, R.id.buy_ticket_list, "field 'mList'", RecyclerView.class);
    target.mFlLineplan = Utils.findRequiredViewAsType(source, R.id.buy_ticket_fl_lineplan, "field 'mFlLineplan'", FlowLayout.class);
    target.mTvStartStation = Utils.findRequiredViewAsType(source, R.id.buy_ticket_tv_start_station, "field 'mTvStartStation'", TextView.class);
    target.mTvEndStation = Utils.findRequiredViewAsType(source, R.id.buy_ticket_tv_end_station, "field 'mTvEndStation'", TextView.class);
    target.mTvLineName = Utils.findRequiredViewAsType(source, R.id.buy_ticket_tv_line_name, "field 'mTvLineName'", TextView.class);
    target.mTvLineType = Utils.findRequiredViewAsType(source, R.id.buy_ticket_tv_line_type, "field 'mTvLineType'", TextView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.buy_ticket_tv_price, "field 'mTvPrice'", TextView.class);
    target.mSelectCount = Utils.findRequiredViewAsType(source, R.id.buy_ticket_select_count, "field 'mSelectCount'", SelectCountView.class);
    target.mLlSelectCount = Utils.findRequiredViewAsType(source, R.id.buy_ticket_ll_select_count, "field 'mLlSelectCount'", LinearLayout.class);
    target.mTvUpStation = Utils.findRequiredViewAsType(source, R.id.buy_ticket_tv_up_station, "field 'mTvUpStation'", TextView.class);
    target.mUpTime = Utils.findRequiredViewAsType(source, R.id.buy_ticket_up_time, "field 'mUpTime'", TextView.class);
    target.mTvDownStation = Utils.findRequiredViewAsType(source, R.id.buy_ticket_tv_down_station, "field 'mTvDownStation'", TextView.class);
    target.mTvDownTime = Utils.findRequiredViewAsType(source, R.id.buy_ticket_tv_down_time, "field 'mTvDownTime'", TextView.class);
    target.mTvOrderInfo = Utils.findRequiredViewAsType(source, R.id.buy_ticket_tv_order_info, "field 'mTvOrderInfo'", TextView.class);
    target.mTvGoPay = Utils.findRequiredViewAsType(source, R.id.buy_ticket_tv_go_pay, "field 'mTvGoPay'", TextView.class);
    target.mLayoutStartStation = Utils.findRequiredViewAsType(source, R.id.layout_start_station, "field 'mLayoutStartStation'", RelativeLayout.class);
    target.mLayoutEndStation = Utils.findRequiredViewAsType(source, R.id.layout_end_station, "field 'mLayoutEndStation'", RelativeLayout.class);
    // These tip layouts are bound as plain View with no cast, so the activity fields must be
    // declared as View or a supertype of it.
    target.mLayoutStartStationTips = Utils.findRequiredView(source, R.id.layout_start_station_tips, "field 'mLayoutStartStationTips'");
    target.mLayoutEndStationTips = Utils.findRequiredView(source, R.id.layout_end_station_tips, "field 'mLayoutEndStationTips'");
    target.buyTicketPeopleNumHint = Utils.findRequiredViewAsType(source, R.id.buy_ticket_people_num_hint, "field 'buyTicketPeopleNumHint'", TextView.class);
    target.tvLineNo = Utils.findRequiredViewAsType(source, R.id.tv_line_no, "field 'tvLineNo'", TextView.class);
    target.startStationNameView = Utils.findRequiredViewAsType(source, R.id.startStationNameView, "field 'startStationNameView'", TextView.class);
    target.endStationNameView = Utils.findRequiredViewAsType(source, R.id.endStationNameView, "field 'endStationNameView'", TextView.class);
    target.passengerFlow = Utils.findRequiredViewAsType(source, R.id.long_line_passenger_flow, "field 'passengerFlow'", FlowLayout.class);
    target.longlinePassengerLineView = Utils.findRequiredView(source, R.id.long_line_passenger_line_view, "field 'longlinePassengerLineView'");
    target.bottomSpaceView = Utils.findRequiredView(source, R.id.bottom_space_view, "field 'bottomSpaceView'");
    target.passengerLayout = Utils.findRequiredView(source, R.id.long_line_passenger_layout, "field 'passengerLayout'");
    target.monthTicketLayout = Utils.findRequiredView(source, R.id.month_ticket_layout, "field 'monthTicketLayout'");
    target.monthTicketRecycleView = Utils.findRequiredViewAsType(source, R.id.month_ticket_recyclerView, "field 'monthTicketRecycleView'", RecyclerView.class);
    // One local variable is reused for both clickable views; each is also stored in its own field
    // before the next lookup replaces it.
    View view;
    view = Utils.findRequiredView(source, R.id.show_refund_protocol, "method 'refundProtocol'");
    showRefundProtocolView = view;
    // The debouncing listener ignores a rapid second tap, so a double tap cannot open the refund
    // protocol twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls the activity method directly; the click carries no view argument.
        target.refundProtocol();
      }
    });
    view = Utils.findRequiredView(source, R.id.passenger_add, "method 'addLonglinePassenger'");
    passengerAddView = view;
    // Same debounced wiring, so a quick double tap adds one passenger, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addLonglinePassenger();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is read into a local and cleared before anything else, so a repeated call fails at
    // the null check rather than touching views that are already released.
    BuyTicketActivity target = this.target;
    // A second unbind() throws instead of returning quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields releases its references to the views, which are no longer
    // valid once the binding is cleared.
    target.mToolbar = null;
    target.mTvMonth = null;
    target.mLlWeekLabel = null;
    target.mList = null;
    target.mFlLineplan = null;
    target.mTvStartStation = null;
    target.mTvEndStation = null;
    target.mTvLineName = null;
    target.mTvLineType = null;
    target.mTvPrice = null;
    target.mSelectCount = null;
    target.mLlSelectCount = null;
    target.mTvUpStation = null;
    target.mUpTime = null;
    target.mTvDownStation = null;
    target.mTvDownTime = null;
    target.mTvOrderInfo = null;
    target.mTvGoPay = null;
    target.mLayoutStartStation = null;
    target.mLayoutEndStation = null;
    target.mLayoutStartStationTips = null;
    target.mLayoutEndStationTips = null;
    target.buyTicketPeopleNumHint = null;
    target.tvLineNo = null;
    target.startStationNameView = null;
    target.endStationNameView = null;
    target.passengerFlow = null;
    target.longlinePassengerLineView = null;
    target.bottomSpaceView = null;
    target.passengerLayout = null;
    target.monthTicketLayout = null;
    target.monthTicketRecycleView = null;

    // The anonymous listeners capture the activity, so they are removed from the views and those
    // views are dropped as well.
    showRefundProtocolView.setOnClickListener(null);
    showRefundProtocolView = null;
    passengerAddView.setOnClickListener(null);
    passengerAddView = null;
  }
}
