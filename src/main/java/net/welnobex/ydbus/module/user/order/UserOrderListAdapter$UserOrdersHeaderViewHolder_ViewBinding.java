/*
 * Fills the month TextView of a sticky header holder from the header layout, and nulls it on
 * unbind. The lookup requires the view to exist as a TextView. unbind clears the target first, so
 * a second call throws IllegalStateException.
 */
package net.welnobex.ydbus.module.user.order;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class UserOrderListAdapter$UserOrdersHeaderViewHolder_ViewBinding implements Unbinder {
  private UserOrderListAdapter.UserOrdersHeaderViewHolder target;

  @UiThread
  public UserOrderListAdapter$UserOrdersHeaderViewHolder_ViewBinding(
      UserOrderListAdapter.UserOrdersHeaderViewHolder target, View source) {
    this.target = target;

    target.mOrdersItemTvMonth = Utils.findRequiredViewAsType(source, R.id.orders_item_tv_month, "field 'mOrdersItemTvMonth'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserOrderListAdapter.UserOrdersHeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOrdersItemTvMonth = null;
  }
}
