/*
 * Attaches the views of one coupon row to a UserCouponViewHolder and detaches them again. bind
 * looks up each view by id in the source with findRequiredView, casts it to the field's type with
 * castView and stores it on the holder; the quoted string names the field for that lookup. unbind
 * nulls the same twelve fields, so the holder keeps no views afterwards.
 */
package net.welnobex.ydbus.module.pay;

import android.view.View;

import butterknife.ButterKnife;

import net.welnobex.ydbus.R;

public class SelectUserCouponActivity$UserCouponsAdapter$UserCouponViewHolder$$ViewBinder<T extends SelectUserCouponActivity.UserCouponsAdapter.UserCouponViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The single local view is reused for every lookup; each pair of lines must use the same id,
    // or a field would get another row element.
    view = finder.findRequiredView(source, R.id.couponSum, "field 'couponSum'");
    target.couponSum = finder.castView(view, R.id.couponSum, "field 'couponSum'");
    view = finder.findRequiredView(source, R.id.couponValidTime, "field 'couponValidTime'");
    target.couponValidTime = finder.castView(view, R.id.couponValidTime, "field 'couponValidTime'");
    // invalidFlag is declared as a plain View, so it is assigned directly with no castView step.
    view = finder.findRequiredView(source, R.id.invalidFlag, "field 'invalidFlag'");
    target.invalidFlag = view;
    // The quoted label follows the field name container, not the id couponContainer.
    view = finder.findRequiredView(source, R.id.couponContainer, "field 'container'");
    target.container = finder.castView(view, R.id.couponContainer, "field 'container'");
    view = finder.findRequiredView(source, R.id.adapter_coupon_station_container, "field 'containerStationName'");
    target.containerStationName = finder.castView(view, R.id.adapter_coupon_station_container, "field 'containerStationName'");
    view = finder.findRequiredView(source, R.id.adapter_coupon_start_station, "field 'tvStartStationName'");
    target.tvStartStationName = finder.castView(view, R.id.adapter_coupon_start_station, "field 'tvStartStationName'");
    view = finder.findRequiredView(source, R.id.adapter_coupon_end_station, "field 'tvEndStationName'");
    target.tvEndStationName = finder.castView(view, R.id.adapter_coupon_end_station, "field 'tvEndStationName'");
    view = finder.findRequiredView(source, R.id.adapter_coupon_line_divider, "field 'ivLineDivider'");
    target.ivLineDivider = finder.castView(view, R.id.adapter_coupon_line_divider, "field 'ivLineDivider'");
    view = finder.findRequiredView(source, R.id.adapter_coupon_tv_coupon_type, "field 'tvLimitType'");
    target.tvLimitType = finder.castView(view, R.id.adapter_coupon_tv_coupon_type, "field 'tvLimitType'");
    view = finder.findRequiredView(source, R.id.adapter_coupon_tv_not_line_limit, "field 'tvNotLimit'");
    target.tvNotLimit = finder.castView(view, R.id.adapter_coupon_tv_not_line_limit, "field 'tvNotLimit'");
    view = finder.findRequiredView(source, R.id.couponSelectStateContainer, "field 'flSelectStateContainer'");
    target.flSelectStateContainer = finder.castView(view, R.id.couponSelectStateContainer, "field 'flSelectStateContainer'");
    view = finder.findRequiredView(source, R.id.couponSelectState, "field 'ivSelectState'");
    target.ivSelectState = finder.castView(view, R.id.couponSelectState, "field 'ivSelectState'");
  }

  /**
   * Must clear every field that bind sets; a field added to the holder needs a line in both
   * methods.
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
    target.flSelectStateContainer = null;
    target.ivSelectState = null;
  }
}
