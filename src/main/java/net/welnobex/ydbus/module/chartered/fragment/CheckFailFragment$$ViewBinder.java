/*
 * Connects the views of the failed-check charter screen to the thirteen @Bind fields of
 * CheckFailFragment, and releases them again. bind handles one field per pair of statements.
 * findRequiredView locates the view under the fragment's content root and fails with the quoted
 * field description if it is absent. castView then converts the view to the field's declared type:
 * TextView for most fields, LinearLayout for the invoice row and Button for the acknowledge
 * button. unbind sets all thirteen fields back to null. The ids, field names and types here must
 * match the annotations on the fragment, or binding fails at runtime when the layout is inflated.
 */
package net.welnobex.ydbus.module.chartered.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.welnobex.ydbus.R;

public class CheckFailFragment$$ViewBinder<T extends CheckFailFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs when the fragment calls ButterKnife.bind(this, content) in onCreateView, with source
   * being the inflated layout root.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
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
    // The invoice row is bound as a LinearLayout, because the fragment toggles its visibility, its
    // selected state and its click listener.
    view = finder.findRequiredView(source, R.id.charter_detail_ll_invoice, "field 'mLlInvoice'");
    target.mLlInvoice = finder.castView(view, R.id.charter_detail_ll_invoice, "field 'mLlInvoice'");
    view = finder.findRequiredView(source, R.id.charter_detail_tv_check_fail_reason, "field 'mTvCheckFailReason'");
    target.mTvCheckFailReason = finder.castView(view, R.id.charter_detail_tv_check_fail_reason, "field 'mTvCheckFailReason'");
    // The acknowledge button is typed as Button, matching the fragment field that receives the
    // back-navigation listener.
    view = finder.findRequiredView(source, R.id.charter_detail_checking_btn_i_know, "field 'mCheckingBtnIKnow'");
    target.mCheckingBtnIKnow = finder.castView(view, R.id.charter_detail_checking_btn_i_know, "field 'mCheckingBtnIKnow'");
  }

  /**
   * Called from ButterKnife.unbind in onDestroyView. After this, every view field on the fragment
   * is null, and touching any of them throws NullPointerException.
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
    target.mTvCheckFailReason = null;
    target.mCheckingBtnIKnow = null;
  }
}
