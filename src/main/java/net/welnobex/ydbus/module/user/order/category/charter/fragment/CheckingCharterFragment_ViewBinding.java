/*
 * Attaches CheckingCharterFragment's annotated view fields to the views of its root layout, and
 * detaches them again. The constructor resolves every id against the root and writes the view into
 * the fragment; unbind clears the same fields. The cancel control is bound as a TextView to match
 * the fragment's field type, so changing one means changing the other.
 */
package net.welnobex.ydbus.module.user.order.category.charter.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class CheckingCharterFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; a null value means the bindings are already
     * cleared.
     */
    private CheckingCharterFragment target;

    /**
     * Runs on the main thread. Each lookup throws if the id is missing or the view has another
     * class, and the message names the field.
     */
    @UiThread
    public CheckingCharterFragment_ViewBinding(CheckingCharterFragment target, View source) {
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
        target.mLlInvoice = Utils.findRequiredViewAsType(source, R.id.charter_detail_ll_invoice, "field 'mLlInvoice'", LinearLayout.class);
        target.mCheckingBtnCancle = Utils.findRequiredViewAsType(source, R.id.charter_detail_checking_btn_cancle, "field 'mCheckingBtnCancle'", TextView.class);
    }

    /**
     * Overrides must call this. Clearing target first makes a repeated call throw
     * IllegalStateException rather than null the fields twice.
     */
    @Override
    @CallSuper
    public void unbind() {
        CheckingCharterFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Releasing every view reference lets the old hierarchy be collected after the fragment's
        // view is destroyed.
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
