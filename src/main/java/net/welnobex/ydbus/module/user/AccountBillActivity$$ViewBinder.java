/*
 * Binds AccountBillActivity's list: bind finds the required recycler view by id, failing with the
 * quoted field description if it is absent, casts it and stores it in the activity field; unbind
 * sets that field back to null.
 */
package net.welnobex.ydbus.module.user;

import android.view.View;

import butterknife.ButterKnife;

import net.welnobex.ydbus.R;

public class AccountBillActivity$$ViewBinder<T extends AccountBillActivity>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.account_bill_recycle_view, "field 'mAccountBillRecycleView'");
    target.mAccountBillRecycleView = finder.castView(view, R.id.account_bill_recycle_view, "field 'mAccountBillRecycleView'");
  }

  @Override public void unbind(T target) {
    target.mAccountBillRecycleView = null;
  }
}
