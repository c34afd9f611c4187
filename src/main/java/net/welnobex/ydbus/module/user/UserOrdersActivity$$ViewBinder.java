/*
 * Looks up the order screen's pull-to-refresh layout and order list by id in the source, casts
 * each to its field's type and stores it on the target; unbind sets both fields back to null.
 */
package net.welnobex.ydbus.module.user;

import android.view.View;

import butterknife.ButterKnife;

import net.welnobex.ydbus.R;

public class UserOrdersActivity$$ViewBinder<T extends UserOrdersActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView does not return null, so binding stops here if the layout lacks this id.
    view = finder.findRequiredView(source, R.id.order_ptr_framelayout, "field 'ptrFrameLayout'");
    target.ptrFrameLayout = finder.castView(view, R.id.order_ptr_framelayout, "field 'ptrFrameLayout'");
    view = finder.findRequiredView(source, R.id.user_orders_recycleview, "field 'userOrderRV'");
    target.userOrderRV = finder.castView(view, R.id.user_orders_recycleview, "field 'userOrderRV'");
  }

  @Override public void unbind(T target) {
    target.ptrFrameLayout = null;
    target.userOrderRV = null;
  }
}
