/*
 * Generated ButterKnife binder that fills the coupon row holder's ten view fields from one row
 * view and clears them again on unbind. bind has to run before bindCoupon touches any field. Every
 * lookup is required, so a row layout that lacks one of these ids fails at bind time instead of
 * leaving a null field for later.
 */
package net.welnobex.ydbus.module.user;

import android.view.View;

import butterknife.ButterKnife;

import net.welnobex.ydbus.R;

public class UserCouponsActivity$UserCouponsAdapter$UserCouponViewHolder$$ViewBinder<T extends UserCouponsActivity.UserCouponsAdapter.UserCouponViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses the same source, so all of these views must live inside one inflated row.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.couponSum = finder.castView(finder.findRequiredView(source, R.id.couponSum, "field 'couponSum'"), R.id.couponSum, "field 'couponSum'");
    target.couponValidTime = finder.castView(finder.findRequiredView(source, R.id.couponValidTime, "field 'couponValidTime'"), R.id.couponValidTime, "field 'couponValidTime'");
    // invalidFlag is declared as a plain View, so the found view is assigned without going through
    // castView.
    target.invalidFlag = finder.findRequiredView(source, R.id.invalidFlag, "field 'invalidFlag'");
    target.container = finder.castView(finder.findRequiredView(source, R.id.couponContainer, "field 'container'"), R.id.couponContainer, "field 'container'");
    target.containerStationName = finder.castView(finder.findRequiredView(source, R.id.adapter_coupon_station_container, "field 'containerStationName'"), R.id.adapter_coupon_station_container, "field 'containerStationName'");
    target.tvStartStationName = finder.castView(finder.findRequiredView(source, R.id.adapter_coupon_start_station, "field 'tvStartStationName'"), R.id.adapter_coupon_start_station, "field 'tvStartStationName'");
    target.tvEndStationName = finder.castView(finder.findRequiredView(source, R.id.adapter_coupon_end_station, "field 'tvEndStationName'"), R.id.adapter_coupon_end_station, "field 'tvEndStationName'");
    target.ivLineDivider = finder.castView(finder.findRequiredView(source, R.id.adapter_coupon_line_divider, "field 'ivLineDivider'"), R.id.adapter_coupon_line_divider, "field 'ivLineDivider'");
    target.tvLimitType = finder.castView(finder.findRequiredView(source, R.id.adapter_coupon_tv_coupon_type, "field 'tvLimitType'"), R.id.adapter_coupon_tv_coupon_type, "field 'tvLimitType'");
    target.tvNotLimit = finder.castView(finder.findRequiredView(source, R.id.adapter_coupon_tv_not_line_limit, "field 'tvNotLimit'"), R.id.adapter_coupon_tv_not_line_limit, "field 'tvNotLimit'");
  }

  /**
   * After this, calling any method on these fields throws NullPointerException, so no row may be
   * bound again with this holder.
   */
  @Override
  public void unbind(T target) {
    target.couponSum = null;
    target.couponValidTime = null;
    target.invalidFlag = null;
    target.container = null;
    target.containerStationName = null;
    target.tvStartStationName = null;
    target.tvEndStationName = null;
    target.ivLineDivider = null;
    target.tvLimitType = null;
    target.tvNotLimit = null;
  }
}
