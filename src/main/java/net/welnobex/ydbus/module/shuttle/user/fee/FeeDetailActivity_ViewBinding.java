/*
 * Binds the fee detail activity's view fields to views in its layout and clears them again. The
 * one-argument constructor searches the window's decor view, so the layout must already be set
 * when it runs. Each field is found by id and cast to its declared type. unbind nulls every field
 * and may run only once per binding.
 */
package net.welnobex.ydbus.module.shuttle.user.fee;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.widget.ItemView;

/**
 * 费用明细
 */
public class FeeDetailActivity_ViewBinding implements Unbinder {
  /**
   * Bound activity; it becomes null after unbind, which is how a second unbind is detected.
   */
  private FeeDetailActivity target;

  @UiThread
  public FeeDetailActivity_ViewBinding(FeeDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeeDetailActivity_ViewBinding(FeeDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field in its message, when the id is absent or the
    // view has another type. Layout ids and field types must therefore stay in step with the
    // activity.
    target.tvLineName = Utils.findRequiredViewAsType(source, R.id.tv_line_name, "field 'tvLineName'", TextView.class);
    target.tvStartStation = Utils.findRequiredViewAsType(source, R.id.tv_start_station, "field 'tvStartStation'", TextView.class);
    target.tvEndStation = Utils.findRequiredViewAsType(source, R.id.tv_end_station, "field 'tvEndStation'", TextView.class);
    target.tvTicketTime = Utils.findRequiredViewAsType(source, R.id.tv_ticket_time, "field 'tvTicketTime'", TextView.class);
    target.itemTicketPrice = Utils.findRequiredViewAsType(source, R.id.item_ticket_price, "field 'itemTicketPrice'", ItemView.class);
    target.itemTicketCount = Utils.findRequiredViewAsType(source, R.id.item_ticket_count, "field 'itemTicketCount'", ItemView.class);
    target.itemTicketTotalFee = Utils.findRequiredViewAsType(source, R.id.item_ticket_total_fee, "field 'itemTicketTotalFee'", ItemView.class);
    target.itemOrderNo = Utils.findRequiredViewAsType(source, R.id.item_order_no, "field 'itemOrderNo'", ItemView.class);
    target.itemOrderTime = Utils.findRequiredViewAsType(source, R.id.item_order_time, "field 'itemOrderTime'", ItemView.class);
    target.itemOrderPrice = Utils.findRequiredViewAsType(source, R.id.item_order_price, "field 'itemOrderPrice'", ItemView.class);
    target.itemOrderDiscount = Utils.findRequiredViewAsType(source, R.id.item_order_discount, "field 'itemOrderDiscount'", ItemView.class);
    target.itemOrderPay = Utils.findRequiredViewAsType(source, R.id.item_order_pay, "field 'itemOrderPay'", ItemView.class);
    target.itemOrderRealPrice = Utils.findRequiredViewAsType(source, R.id.item_order_real_price, "field 'itemOrderRealPrice'", ItemView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeeDetailActivity target = this.target;
    // A second unbind on the same binding throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so afterwards the binding keeps no reference to the activity.
    this.target = null;

    // Nulling each view field lets the views be released along with the window.
    target.tvLineName = null;
    target.tvStartStation = null;
    target.tvEndStation = null;
    target.tvTicketTime = null;
    target.itemTicketPrice = null;
    target.itemTicketCount = null;
    target.itemTicketTotalFee = null;
    target.itemOrderNo = null;
    target.itemOrderTime = null;
    target.itemOrderPrice = null;
    target.itemOrderDiscount = null;
    target.itemOrderPay = null;
    target.itemOrderRealPrice = null;
    target.toolbar = null;
  }
}
