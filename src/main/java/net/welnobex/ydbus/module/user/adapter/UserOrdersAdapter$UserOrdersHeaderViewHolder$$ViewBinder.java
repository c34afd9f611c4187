/*
 * Finds the month TextView in a header row by id, casts it and stores it in mOrdersItemTvMonth;
 * unbind sets that field back to null.
 */
package net.welnobex.ydbus.module.user.adapter;

import android.view.View;

import butterknife.ButterKnife;

import net.welnobex.ydbus.R;

public class UserOrdersAdapter$UserOrdersHeaderViewHolder$$ViewBinder<T extends UserOrdersAdapter.UserOrdersHeaderViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.orders_item_tv_month, "field 'mOrdersItemTvMonth'");
    target.mOrdersItemTvMonth = finder.castView(view, R.id.orders_item_tv_month, "field 'mOrdersItemTvMonth'");
  }

  @Override public void unbind(T target) {
    target.mOrdersItemTvMonth = null;
  }
}
