/*
 * Generated ButterKnife binder for UserCouponsActivity: bind looks up the recycler view and the
 * pull-to-refresh frame by resource id, and unbind clears both fields.
 */
package net.welnobex.ydbus.module.user;

import android.view.View;

import butterknife.ButterKnife;

import net.welnobex.ydbus.R;

public class UserCouponsActivity$$ViewBinder<T extends UserCouponsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView throws when the id is absent, and the quoted string names the field in that
    // error.
    target.userCouponsRecyclerView = finder.castView(finder.findRequiredView(source, R.id.userCouponsRecyclerView, "field 'userCouponsRecyclerView'"), R.id.userCouponsRecyclerView, "field 'userCouponsRecyclerView'");
    target.ptrFrameLayout = finder.castView(finder.findRequiredView(source, R.id.coupon_ptr_framelayout, "field 'ptrFrameLayout'"), R.id.coupon_ptr_framelayout, "field 'ptrFrameLayout'");
  }

  @Override
  public void unbind(T target) {
    target.userCouponsRecyclerView = null;
    target.ptrFrameLayout = null;
  }
}
