/*
 * Connects OrderDetailActivity's annotated fields and its onClick method to the views of its
 * layout, and undoes that in unbind. The constructor looks up each view by id and assigns it to
 * the activity's field. It then wraps onClick in a listener on three clickable views and keeps
 * those views so unbind can detach them. unbind may run only once; it clears the target's fields
 * and the listeners.
 */
package net.welnobex.ydbus.module.shuttle.user.order;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.StateViewLayout;

public class OrderDetailActivity_ViewBinding implements Unbinder {
  private OrderDetailActivity target;

  /**
   * Kept only so unbind can remove the listeners set on these views.
   */
  private View viewOrderCopy;
  private View viewDetailPayLy;
  private View viewDetailCancelOrder;

  @UiThread
  public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
    // Uses the window's decor view as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderDetailActivity_ViewBinding(final OrderDetailActivity target, View source) {
    this.target = target;

    // Each required lookup throws an exception naming the field when the id is missing from the
    // layout, so the layout must contain every id listed here.
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.stateViewLayout = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'stateViewLayout'", StateViewLayout.class);
    target.mOrderStatus = Utils.findRequiredViewAsType(source, R.id.order_status, "field 'mOrderStatus'", TextView.class);
    target.mOrderStatusDes = Utils.findRequiredViewAsType(source, R.id.order_status_des, "field 'mOrderStatusDes'", TextView.class);
    target.mOrderNumber = Utils.findRequiredViewAsType(source, R.id.order_number, "field 'mOrderNumber'", TextView.class);
    target.mOrderTime = Utils.findRequiredViewAsType(source, R.id.order_time, "field 'mOrderTime'", TextView.class);
    target.mOrderLable = Utils.findRequiredViewAsType(source, R.id.order_pay_lable, "field 'mOrderLable'", TextView.class);
    target.mPayTime = Utils.findRequiredViewAsType(source, R.id.detail_pay_time, "field 'mPayTime'", TextView.class);
    target.mOrderPrice = Utils.findRequiredViewAsType(source, R.id.order_price, "field 'mOrderPrice'", TextView.class);
    target.mOrderTotalPrice = Utils.findRequiredViewAsType(source, R.id.order_total_price, "field 'mOrderTotalPrice'", TextView.class);
    target.mTripRecyclerView = Utils.findRequiredViewAsType(source, R.id.order_trip_recyclerview, "field 'mTripRecyclerView'", RecyclerView.class);
    target.mReturnRecyclerView = Utils.findRequiredViewAsType(source, R.id.order_return_recyclerview, "field 'mReturnRecyclerView'", RecyclerView.class);
    target.mReturnLy = Utils.findRequiredView(source, R.id.order_return_ly, "field 'mReturnLy'");
    target.mAddTicketLableTv = Utils.findRequiredView(source, R.id.add_ticket_lable, "field 'mAddTicketLableTv'");
    target.mAddTicketLableTv2 = Utils.findRequiredView(source, R.id.add_ticket_lable2, "field 'mAddTicketLableTv2'");
    target.mPayBottomLy = Utils.findRequiredView(source, R.id.order_pay_bottom_layout, "field 'mPayBottomLy'");
    target.mPayBottomLine = Utils.findRequiredView(source, R.id.detail_pay_bottomline, "field 'mPayBottomLine'");
    // One local is reused for the three click targets; each is stored in its field before the next
    // lookup overwrites it.
    View view;
    view = Utils.findRequiredView(source, R.id.order_copy, "method 'onClick'");
    viewOrderCopy = view;
    // The debouncing wrapper drops rapid repeat clicks before forwarding to onClick, which then
    // dispatches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.detail_pay_ly, "method 'onClick'");
    viewDetailPayLy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.detail_cancel_order, "method 'onClick'");
    viewDetailCancelOrder = view;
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
    OrderDetailActivity target = this.target;
    // A second call throws because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields leaves the activity without references to views after unbinding.
    target.mToolBar = null;
    target.swipeRefreshLayout = null;
    target.stateViewLayout = null;
    target.mOrderStatus = null;
    target.mOrderStatusDes = null;
    target.mOrderNumber = null;
    target.mOrderTime = null;
    target.mOrderLable = null;
    target.mPayTime = null;
    target.mOrderPrice = null;
    target.mOrderTotalPrice = null;
    target.mTripRecyclerView = null;
    target.mReturnRecyclerView = null;
    target.mReturnLy = null;
    target.mAddTicketLableTv = null;
    target.mAddTicketLableTv2 = null;
    target.mPayBottomLy = null;
    target.mPayBottomLine = null;

    // Removing the listeners drops their references to the activity, which they hold through
    // target.
    viewOrderCopy.setOnClickListener(null);
    viewOrderCopy = null;
    viewDetailPayLy.setOnClickListener(null);
    viewDetailPayLy = null;
    viewDetailCancelOrder.setOnClickListener(null);
    viewDetailCancelOrder = null;
  }
}
