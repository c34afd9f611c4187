/*
 * Connects UnPrePayFregment's view fields to the views in a layout and later disconnects them. The
 * constructor looks up sixteen views under source by id, checks each against its field's type, and
 * stores it on the fragment. unbind() nulls the same sixteen fields and forgets the fragment.
 * Calls must come in order: construct, then unbind exactly once, because a repeated unbind throws.
 */
package net.welnobex.ydbus.module.user.order.category.charter.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class UnPrePayFregment_ViewBinding implements Unbinder {
    /**
     * A null value here marks the bindings as already cleared, and unbind() checks for it.
     */
    private UnPrePayFregment target;

    /**
     * Must run on the UI thread. Each lookup throws if the id is absent under source or if the
     * view there has a different class, and the quoted field name appears in that error.
     */
    @UiThread
    public UnPrePayFregment_ViewBinding(UnPrePayFregment target, View source) {
        this.target = target;

        target.mTvSubmitTime = Utils.findRequiredViewAsType(source, R.id.charter_detail_tv_submit_time, "field 'mTvSubmitTime'", TextView.class);
        target.mTvCheckState = Utils.findRequiredViewAsType(source, R.id.charter_detail_tv_check_state, "field 'mTvCheckState'", TextView.class);
        target.mTvPlace = Utils.findRequiredViewAsType(source, R.id.charter_detail_tv_place, "field 'mTvPlace'", TextView.class);
        target.mTvStartTime = Utils.findRequiredViewAsType(source, R.id.charter_detail_tv_start_time, "field 'mTvStartTime'", TextView.class);
        target.mTvCharterType = Utils.findRequiredViewAsType(source, R.id.charter_detail_tv_charter_type, "field 'mTvCharterType'", TextView.class);
        target.mTvPeopleCount = Utils.findRequiredViewAsType(source, R.id.charter_detail_tv_people_count, "field 'mTvPeopleCount'", TextView.class);
        target.mTvBusCount = Utils.findRequiredViewAsType(source, R.id.charter_detail_tv_bus_count, "field 'mTvBusCount'", TextView.class);
        target.mTvContactName = Utils.findRequiredViewAsType(source, R.id.charter_detail_tv_contact_name, "field 'mTvContactName'", TextView.class);
        target.mTvContactPhone = Utils.findRequiredViewAsType(source, R.id.charter_detail_tv_contact_phone, "field 'mTvContactPhone'", TextView.class);
        target.mTvExtraInfo = Utils.findRequiredViewAsType(source, R.id.charter_detail_tv_extra_info, "field 'mTvExtraInfo'", TextView.class);
        // mLlInvoice is a LinearLayout and mUnprepayBtnSubmit a Button, and every other field is a
        // TextView. The layout must keep those types for these ids.
        target.mLlInvoice = Utils.findRequiredViewAsType(source, R.id.charter_detail_ll_invoice, "field 'mLlInvoice'", LinearLayout.class);
        target.mUnprepayPrepayLabel = Utils.findRequiredViewAsType(source, R.id.charter_detail_unprepay_prepay_label, "field 'mUnprepayPrepayLabel'", TextView.class);
        target.mUnprepayPrepayPrice = Utils.findRequiredViewAsType(source, R.id.charter_detail_unprepay_prepay_price, "field 'mUnprepayPrepayPrice'", TextView.class);
        target.mUnprepayTvProperPrice = Utils.findRequiredViewAsType(source, R.id.charter_detail_unprepay_tv_proper_price, "field 'mUnprepayTvProperPrice'", TextView.class);
        target.mUnprepayDutyAnnoted = Utils.findRequiredViewAsType(source, R.id.charter_detail_unprepay_duty_annoted, "field 'mUnprepayDutyAnnoted'", TextView.class);
        target.mUnprepayBtnSubmit = Utils.findRequiredViewAsType(source, R.id.charter_detail_unprepay_btn_submit, "field 'mUnprepayBtnSubmit'", Button.class);
    }

    /**
     * After this call the fragment's listeners that read these fields, such as the agreement
     * toggle, would see null views.
     */
    @Override
    @CallSuper public void unbind() {
        UnPrePayFregment target = this.target;
        // Calling unbind() twice throws rather than being ignored.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // These are exactly the sixteen fields assigned in the constructor. A new binding must be
        // added in both places.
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
