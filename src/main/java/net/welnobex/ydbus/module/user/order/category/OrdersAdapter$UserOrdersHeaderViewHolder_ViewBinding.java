/*
 * Connects the header holder's month text field to the view with the matching id when constructed,
 * and clears that field again on unbind, keeping the target only until then.
 */
package net.welnobex.ydbus.module.user.order.category;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class OrdersAdapter$UserOrdersHeaderViewHolder_ViewBinding implements Unbinder {
  private OrdersAdapter.UserOrdersHeaderViewHolder target;

  @UiThread
  public OrdersAdapter$UserOrdersHeaderViewHolder_ViewBinding(OrdersAdapter.UserOrdersHeaderViewHolder target,
      View source) {
    this.target = target;

    target.mOrdersItemTvMonth = Utils.findRequiredViewAsType(source, R.id.orders_item_tv_month, "field 'mOrdersItemTvMonth'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrdersAdapter.UserOrdersHeaderViewHolder target = this.target;
    // Nulling the target right after this check makes a second unbind call fail here, so bindings
    // are released once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOrdersItemTvMonth = null;
  }
}
