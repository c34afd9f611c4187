/*
 * Connects the twelve view fields of CheckingCharterFragment to the views of an inflated layout,
 * and disconnects them again. bind finds each view by resource id in the source, casts it to the
 * field's declared type and stores it on the target. unbind sets the same twelve fields back to
 * null, so the target holds no view references until bind runs again.
 */
package net.welnobex.ydbus.module.chartered.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.welnobex.ydbus.R;

/**
 * Holds no state of its own; everything it sets lives on the target passed in, typed as T so a
 * subclass of the fragment is accepted too.
 */
public class CheckingCharterFragment$$ViewBinder<T extends CheckingCharterFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * Each field takes two calls. findRequiredView fails with the quoted field description if the
     * id is absent from source. castView converts the found View to the field's type and fails if
     * the view is of another class. Any failure stops binding partway, so the fields after it stay
     * unset.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One scratch variable is reused for every lookup; it only ever holds the latest view
        // found.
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
        // The invoice row is cast to LinearLayout, unlike the TextView fields above, so the layout
        // element with this id must be that class or a subclass of it.
        view = finder.findRequiredView(source, R.id.charter_detail_ll_invoice, "field 'mLlInvoice'");
        target.mLlInvoice = finder.castView(view, R.id.charter_detail_ll_invoice, "field 'mLlInvoice'");
        // The cancel control is cast to Button; the fragment attaches its click listener to this
        // reference later, in onViewCreated.
        view = finder.findRequiredView(source, R.id.charter_detail_checking_btn_cancle, "field 'mCheckingBtnCancle'");
        target.mCheckingBtnCancle = finder.castView(view, R.id.charter_detail_checking_btn_cancle, "field 'mCheckingBtnCancle'");
    }

    /**
     * Reached through ButterKnife.unbind in the fragment's onDestroyView. It clears exactly the
     * fields bind set, in the same order, and leaves the views themselves untouched.
     */
    @Override
    public void unbind(T target) {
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
        target.mCheckingBtnCancle = null;
    }
}
