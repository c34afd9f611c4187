/*
 * Connects the sixteen view fields of UnPrePayFregment to views found in a layout, and later
 * releases them. ButterKnife.bind calls bind with a Finder and a source, which is the inflated
 * fragment view here. Each field is looked up by its resource id and cast to the field's declared
 * type, in the same order as the fields are declared. unbind belongs after bind, once the views
 * are no longer needed, and sets every one of the same fields back to null so the fragment holds
 * no views past that point.
 */
package net.welnobex.ydbus.module.chartered.fragment;

import android.view.View;

import butterknife.ButterKnife;

import net.welnobex.ydbus.R;

public class UnPrePayFregment$$ViewBinder<T extends net.welnobex.ydbus.module.chartered.fragment.UnPrePayFregment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls looks up the id in source and then casts the result to the field type. The
   * quoted field name is passed so that a missing view or a wrong type can be reported against the
   * right field. Every lookup is required, so a layout that lacks any of these ids stops binding
   * at that point and leaves the later fields unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; its value only matters between a find and the matching
    // cast.
    View view;
    view = finder.findRequiredView(source, R.id.charter_detail_tv_submit_time, "field 'mTvSubmitTime'");
    target.mTvSubmitTime = finder.castView(view, R.id.charter_detail_tv_submit_time, "field 'mTvSubmitTime'");
    view = finder.findRequiredView(source, R.id.charter_detail_tv_check_state, "field 'mTvCheckState'");
    target.mTvCheckState = finder.castView(view, R.id.charter_detail_tv_check_state, "field 'mTvCheckState'");
    view = finder.findRequiredView(source, R.id.charter_detail_tv_place, "field 'mTvPlace'");
    target.mTvPlace = finder.castView(view, R.id.charter_detail_tv_place, "field 'mTvPlace'");
    view = finder.findRequiredView(source, R.id.charter_detail_tv_start_time, "field 'mTvStartTime'");
    target.mTvStartTime = finder.castView(view, R.id.charter_detail_tv_start_time, "field 'mTvStartTime'");
    view = finder.findRequiredView(source, R.id.charter_detail_tv_charter_type, "field 'mTvCharterType'");
    target.mTvCharterType = finder.castView(view, R.id.charter_detail_tv_charter_type, "field 'mTvCharterType'");
    view = finder.findRequiredView(source, R.id.charter_detail_tv_people_count, "field 'mTvPeopleCount'");
    target.mTvPeopleCount = finder.castView(view, R.id.charter_detail_tv_people_count, "field 'mTvPeopleCount'");
    view = finder.findRequiredView(source, R.id.charter_detail_tv_bus_count, "field 'mTvBusCount'");
    target.mTvBusCount = finder.castView(view, R.id.charter_detail_tv_bus_count, "field 'mTvBusCount'");
    view = finder.findRequiredView(source, R.id.charter_detail_tv_contact_name, "field 'mTvContactName'");
    target.mTvContactName = finder.castView(view, R.id.charter_detail_tv_contact_name, "field 'mTvContactName'");
    view = finder.findRequiredView(source, R.id.charter_detail_tv_contact_phone, "field 'mTvContactPhone'");
    target.mTvContactPhone = finder.castView(view, R.id.charter_detail_tv_contact_phone, "field 'mTvContactPhone'");
    view = finder.findRequiredView(source, R.id.charter_detail_tv_extra_info, "field 'mTvExtraInfo'");
    target.mTvExtraInfo = finder.castView(view, R.id.charter_detail_tv_extra_info, "field 'mTvExtraInfo'");
    // The invoice row is declared as a LinearLayout in the fragment, so the cast here yields that
    // type rather than a TextView.
    view = finder.findRequiredView(source, R.id.charter_detail_ll_invoice, "field 'mLlInvoice'");
    target.mLlInvoice = finder.castView(view, R.id.charter_detail_ll_invoice, "field 'mLlInvoice'");
    view = finder.findRequiredView(source, R.id.charter_detail_unprepay_prepay_label, "field 'mUnprepayPrepayLabel'");
    target.mUnprepayPrepayLabel = finder.castView(view, R.id.charter_detail_unprepay_prepay_label, "field 'mUnprepayPrepayLabel'");
    view = finder.findRequiredView(source, R.id.charter_detail_unprepay_prepay_price, "field 'mUnprepayPrepayPrice'");
    target.mUnprepayPrepayPrice = finder.castView(view, R.id.charter_detail_unprepay_prepay_price, "field 'mUnprepayPrepayPrice'");
    view = finder.findRequiredView(source, R.id.charter_detail_unprepay_tv_proper_price, "field 'mUnprepayTvProperPrice'");
    target.mUnprepayTvProperPrice = finder.castView(view, R.id.charter_detail_unprepay_tv_proper_price, "field 'mUnprepayTvProperPrice'");
    view = finder.findRequiredView(source, R.id.charter_detail_unprepay_duty_annoted, "field 'mUnprepayDutyAnnoted'");
    target.mUnprepayDutyAnnoted = finder.castView(view, R.id.charter_detail_unprepay_duty_annoted, "field 'mUnprepayDutyAnnoted'");
    // The submit button is the last view bound; the fragment switches its enabled state from the
    // notice view bound just above.
    view = finder.findRequiredView(source, R.id.charter_detail_unprepay_btn_submit, "field 'mUnprepayBtnSubmit'");
    target.mUnprepayBtnSubmit = finder.castView(view, R.id.charter_detail_unprepay_btn_submit, "field 'mUnprepayBtnSubmit'");
  }

  /**
   * Clears exactly the fields set in bind, so the fragment must not touch any of them until bind
   * runs again. The Finder and source are not needed for this step.
   */
  @Override public void unbind(T target) {
    target.mTvSubmitTime = null;
    target.mTvCheckState = null;
    target.mTvPlace = null;
    target.mTvStartTime = null;
    target.mTvCharterType = null;
    target.mTvPeopleCount = null;
    target.mTvBusCount = null;
    target.mTvContactName = null;
    target.mTvContactPhone = null;
    target.mTvExtraInfo = null;
    target.mLlInvoice = null;
    target.mUnprepayPrepayLabel = null;
    target.mUnprepayPrepayPrice = null;
    target.mUnprepayTvProperPrice = null;
    target.mUnprepayDutyAnnoted = null;
    target.mUnprepayBtnSubmit = null;
  }
}
