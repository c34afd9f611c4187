/*
 * Links OrdersHeaderViewHolder's mItemTvType to the TextView found by id in the source view,
 * failing when the layout lacks it, and clears that field again in unbind.
 */
package net.welnobex.ydbus.module.shuttle.bus.search.result;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class RouteSearchAdapter$OrdersHeaderViewHolder_ViewBinding implements Unbinder {
  private RouteSearchAdapter.OrdersHeaderViewHolder target;

  @UiThread
  public RouteSearchAdapter$OrdersHeaderViewHolder_ViewBinding(
      RouteSearchAdapter.OrdersHeaderViewHolder target, View source) {
    this.target = target;

    target.mItemTvType = Utils.findRequiredViewAsType(source, R.id.orders_item_tv_month, "field 'mItemTvType'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    RouteSearchAdapter.OrdersHeaderViewHolder target = this.target;
    // A second unbind call throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mItemTvType = null;
  }
}
