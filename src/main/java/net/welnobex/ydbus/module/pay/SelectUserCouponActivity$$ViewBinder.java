/*
 * Binds and unbinds the coupon list of SelectUserCouponActivity: bind finds the required
 * RecyclerView by its id in the source, casts it and stores it in mSelectCouponRecycleView, and
 * unbind sets that field back to null.
 */
package net.welnobex.ydbus.module.pay;

import android.view.View;

import butterknife.ButterKnife;

import net.welnobex.ydbus.R;

public class SelectUserCouponActivity$$ViewBinder<T extends SelectUserCouponActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.select_user_coupon_recycle_view, "field 'mSelectCouponRecycleView'");
    target.mSelectCouponRecycleView = finder.castView(view, R.id.select_user_coupon_recycle_view, "field 'mSelectCouponRecycleView'");
  }

  @Override
  public void unbind(T target) {
    target.mSelectCouponRecycleView = null;
  }
}
