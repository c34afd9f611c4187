/*
 * Finds each view the processing charter fragment needs in an inflated layout and stores it in
 * that fragment's matching package-private field, then clears those fields again. ButterKnife
 * calls bind when the fragment binds its layout and unbind when it releases the views. Both
 * methods have to cover the same eighteen fields, in step with the @Bind annotations on the
 * fragment.
 */
package net.welnobex.ydbus.module.chartered.fragment;

import android.view.View;

import butterknife.ButterKnife;

import net.welnobex.ydbus.R;

/**
 * The bound T must be ProcessingFragment or a subclass, because the code writes directly to fields
 * declared there.
 */
public class ProcessingFragment$$ViewBinder<T extends ProcessingFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, because each view is cast and stored right after it is
    // found.
    View view;
    // The quoted field description only goes into the failure message, which names the field whose
    // view was missing.
    view = finder.findRequiredView(source, R.id.charter_detail_tv_submit_time, "field 'mTvSubmitTime'");
    // castView converts the found view to the field's declared type, here TextView, so the layout
    // element with this id must be of a compatible type.
    target.mTvSubmitTime = finder.castView(view, R.id.charter_detail_tv_submit_time, "field 'mTvSubmitTime'");
    view = finder.findRequiredView(source, R.id.charter_detail_tv_place, "field 'mTvPlace'");
    target.mTvPlace = finder.castView(view, R.id.charter_detail_tv_place, "field 'mTvPlace'");
    view = finder.findRequiredView(source, R.id.charter_detail_tv_go_ride, "field 'mTvGoRide'");
    target.mTvGoRide = finder.castView(view, R.id.charter_detail_tv_go_ride, "field 'mTvGoRide'");
    view = finder.findRequiredView(source, R.id.charter_detail_tv_share_code, "field 'mTvShareCode'");
    target.mTvShareCode = finder.castView(view, R.id.charter_detail_tv_share_code, "field 'mTvShareCode'");
    // This is cast to FrameLayout instead of TextView; the fragment attaches the share click
    // listener to this container.
    view = finder.findRequiredView(source, R.id.charter_detail_fl_share, "field 'mFlShare'");
    target.mFlShare = finder.castView(view, R.id.charter_detail_fl_share, "field 'mFlShare'");
    view = finder.findRequiredView(source, R.id.charter_detail_tv_bus_number, "field 'mTvBusNumber'");
    target.mTvBusNumber = finder.castView(view, R.id.charter_detail_tv_bus_number, "field 'mTvBusNumber'");
    view = finder.findRequiredView(source, R.id.charter_detail_tv_driver_phone, "field 'mTvDriverPhone'");
    target.mTvDriverPhone = finder.castView(view, R.id.charter_detail_tv_driver_phone, "field 'mTvDriverPhone'");
    view = finder.findRequiredView(source, R.id.charter_detail_tv_charter_type, "field 'mTvCharterType'");
    target.mTvCharterType = finder.castView(view, R.id.charter_detail_tv_charter_type, "field 'mTvCharterType'");
    view = finder.findRequiredView(source, R.id.charter_detail_tv_start_time, "field 'mTvStartTime'");
    target.mTvStartTime = finder.castView(view, R.id.charter_detail_tv_start_time, "field 'mTvStartTime'");
    view = finder.findRequiredView(source, R.id.charter_detail_tv_contact_name, "field 'mTvContactName'");
    target.mTvContactName = finder.castView(view, R.id.charter_detail_tv_contact_name, "field 'mTvContactName'");
    view = finder.findRequiredView(source, R.id.charter_detail_tv_contact_phone, "field 'mTvContactPhone'");
    target.mTvContactPhone = finder.castView(view, R.id.charter_detail_tv_contact_phone, "field 'mTvContactPhone'");
    // Cast to LinearLayout. The fragment toggles its visibility and selected state depending on
    // whether the order has an invoice.
    view = finder.findRequiredView(source, R.id.charter_detail_ll_invoice, "field 'mLlInvoice'");
    target.mLlInvoice = finder.castView(view, R.id.charter_detail_ll_invoice, "field 'mLlInvoice'");
    view = finder.findRequiredView(source, R.id.charter_detail_tv_price_detail_label, "field 'mTvPriceDetailLabel'");
    target.mTvPriceDetailLabel = finder.castView(view, R.id.charter_detail_tv_price_detail_label, "field 'mTvPriceDetailLabel'");
    view = finder.findRequiredView(source, R.id.charter_detail_tv_base_price, "field 'mTvBasePrice'");
    target.mTvBasePrice = finder.castView(view, R.id.charter_detail_tv_base_price, "field 'mTvBasePrice'");
    view = finder.findRequiredView(source, R.id.charter_detail_tv_pre_pay_price, "field 'mTvPrePayPrice'");
    target.mTvPrePayPrice = finder.castView(view, R.id.charter_detail_tv_pre_pay_price, "field 'mTvPrePayPrice'");
    view = finder.findRequiredView(source, R.id.charter_detail_tv_plus_price, "field 'mTvPlusPrice'");
    target.mTvPlusPrice = finder.castView(view, R.id.charter_detail_tv_plus_price, "field 'mTvPlusPrice'");
    view = finder.findRequiredView(source, R.id.charter_detail_tv_final_pay_price, "field 'mTvFinalPayPrice'");
    target.mTvFinalPayPrice = finder.castView(view, R.id.charter_detail_tv_final_pay_price, "field 'mTvFinalPayPrice'");
    view = finder.findRequiredView(source, R.id.charter_detail_tv_coupon_price, "field 'mTvCouponPrice'");
    target.mTvCouponPrice = finder.castView(view, R.id.charter_detail_tv_coupon_price, "field 'mTvCouponPrice'");
  }

  /**
   * Reached through ButterKnife.unbind from the fragment's onDestroyView.
   */
  @Override
  public void unbind(T target) {
    // Setting every field to null stops the fragment instance from holding the destroyed view tree
    // once its view is gone. A field added to bind without a matching line here would stay
    // referenced.
    target.mTvSubmitTime = null;
    target.mTvPlace = null;
    target.mTvGoRide = null;
    target.mTvShareCode = null;
    target.mFlShare = null;
    target.mTvBusNumber = null;
    target.mTvDriverPhone = null;
    target.mTvCharterType = null;
    target.mTvStartTime = null;
    target.mTvContactName = null;
    target.mTvContactPhone = null;
    target.mLlInvoice = null;
    target.mTvPriceDetailLabel = null;
    target.mTvBasePrice = null;
    target.mTvPrePayPrice = null;
    target.mTvPlusPrice = null;
    target.mTvFinalPayPrice = null;
    target.mTvCouponPrice = null;
  }
}
