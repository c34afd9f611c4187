/*
 * Wires the order detail activity's views into its fields and releases them again. The
 * one-argument constructor looks views up under the window's decor view, while the two-argument
 * one searches any given root. Together they assign 24 fields from the layout's ids. unbind drops
 * the activity and nulls every one of those fields. Construction has to happen after the
 * activity's views exist, because every lookup is required and fails otherwise.
 */
package net.welnobex.ydbus.module.user.order.detail;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.StateViewLayout;
import net.welnobex.ydbus.widget.OrderDetailItemView;

public class UserOrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * This is non-null from construction until unbind, and null afterwards marks the bindings as
   * cleared.
   */
  private UserOrderDetailActivity target;

  @UiThread
  public UserOrderDetailActivity_ViewBinding(UserOrderDetailActivity target) {
    // The decor view is the window's root, so lookups reach views anywhere in the activity's
    // window.
    this(target, target.getWindow().getDecorView() );
  }

  @UiThread
  public UserOrderDetailActivity_ViewBinding(UserOrderDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing or the view has another class, naming
    // the field in the message. The layout must therefore carry all of these ids with matching
    // types.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mStateView = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'mStateView'", StateViewLayout.class);
    target.mStartStationNameView = Utils.findRequiredViewAsType(source, R.id.startStationNameView, "field 'mStartStationNameView'", TextView.class);
    target.mEndStationNameView = Utils.findRequiredViewAsType(source, R.id.endStationNameView, "field 'mEndStationNameView'", TextView.class);
    // The OrderDetailItemView fields are checked the same way, so these ids must be declared as
    // that widget rather than another view class.
    target.mOrderDetailNum = Utils.findRequiredViewAsType(source, R.id.orderDetailNum, "field 'mOrderDetailNum'", OrderDetailItemView.class);
    target.mOrderDetailPrice = Utils.findRequiredViewAsType(source, R.id.orderDetailPrice, "field 'mOrderDetailPrice'", OrderDetailItemView.class);
    target.mOrderDetailPayWay = Utils.findRequiredViewAsType(source, R.id.orderDetailPayWay, "field 'mOrderDetailPayWay'", OrderDetailItemView.class);
    target.mOrderDetailCreateTime = Utils.findRequiredViewAsType(source, R.id.orderDetailCreateTime, "field 'mOrderDetailCreateTime'", OrderDetailItemView.class);
    // The two RecyclerView fields are only found here. No adapter or layout manager is attached in
    // this class.
    target.mRecyclerViewOrderDay = Utils.findRequiredViewAsType(source, R.id.order_detail_recycle_view_day, "field 'mRecyclerViewOrderDay'", RecyclerView.class);
    target.mRlRefundInfoContainer = Utils.findRequiredViewAsType(source, R.id.order_detail_refund_info_container, "field 'mRlRefundInfoContainer'", RelativeLayout.class);
    target.mTvRefundInfoCount = Utils.findRequiredViewAsType(source, R.id.order_detail_refund_info_count, "field 'mTvRefundInfoCount'", TextView.class);
    target.mIvDetailState = Utils.findRequiredViewAsType(source, R.id.order_detail_refund_info_detail_state, "field 'mIvDetailState'", ImageView.class);
    target.mRVRefundDetail = Utils.findRequiredViewAsType(source, R.id.order_detail_refund_info_detail, "field 'mRVRefundDetail'", RecyclerView.class);
    target.mRlRefundInfoContainerParent = Utils.findRequiredViewAsType(source, R.id.order_detail_refund_info_container_parent, "field 'mRlRefundInfoContainerParent'", LinearLayout.class);
    target.mBottomContainer = Utils.findRequiredViewAsType(source, R.id.order_detail_bottom_container, "field 'mBottomContainer'", FrameLayout.class);
    target.mTvNotHaveTicket = Utils.findRequiredViewAsType(source, R.id.order_detail_tv_no_ticket, "field 'mTvNotHaveTicket'", TextView.class);
    target.mLLSZTWarming = Utils.findRequiredViewAsType(source, R.id.order_detail_ll_szt_warming, "field 'mLLSZTWarming'", LinearLayout.class);
    target.mTvSZTWarming = Utils.findRequiredViewAsType(source, R.id.order_detail_tv_szt_warming, "field 'mTvSZTWarming'", TextView.class);
    target.mStartTime = Utils.findRequiredViewAsType(source, R.id.start_time, "field 'mStartTime'", TextView.class);
    target.orderLineNo = Utils.findRequiredViewAsType(source, R.id.order_line_no, "field 'orderLineNo'", TextView.class);
    target.orderDetailTicketNum = Utils.findRequiredViewAsType(source, R.id.order_detail_ticket_num, "field 'orderDetailTicketNum'", OrderDetailItemView.class);
    target.orderDetailDiscountCoupon = Utils.findRequiredViewAsType(source, R.id.order_detail_discount_coupon, "field 'orderDetailDiscountCoupon'", OrderDetailItemView.class);
    target.orderDetailMoney = Utils.findRequiredViewAsType(source, R.id.order_detail_money, "field 'orderDetailMoney'", OrderDetailItemView.class);
    target.orderDetailPayTime = Utils.findRequiredViewAsType(source, R.id.orderDetailPayTime, "field 'orderDetailPayTime'", OrderDetailItemView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserOrderDetailActivity target = this.target;
    // Guards against a second unbind, because target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeated call trips the check above instead of
    // nulling again.
    this.target = null;

    // Nulling drops the activity's references to its views, so any code that reads these fields
    // after unbind sees null.
    target.mToolbar = null;
    target.mStateView = null;
    target.mStartStationNameView = null;
    target.mEndStationNameView = null;
    target.mOrderDetailNum = null;
    target.mOrderDetailPrice = null;
    target.mOrderDetailPayWay = null;
    target.mOrderDetailCreateTime = null;
    target.mRecyclerViewOrderDay = null;
    target.mRlRefundInfoContainer = null;
    target.mTvRefundInfoCount = null;
    target.mIvDetailState = null;
    target.mRVRefundDetail = null;
    target.mRlRefundInfoContainerParent = null;
    target.mBottomContainer = null;
    target.mTvNotHaveTicket = null;
    target.mLLSZTWarming = null;
    target.mTvSZTWarming = null;
    target.mStartTime = null;
    target.orderLineNo = null;
    target.orderDetailTicketNum = null;
    target.orderDetailDiscountCoupon = null;
    target.orderDetailMoney = null;
    target.orderDetailPayTime = null;
  }
}
