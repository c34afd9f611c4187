/*
 * Connects CheckFailFragment's annotated view fields to the views of its inflated layout, and
 * later disconnects them. The constructor looks each id up in the root view and stores the result
 * on the fragment; unbind nulls the same fields once the views are gone. Both lists must name the
 * same fields as the fragment's @BindView annotations, so a new bound view needs a line in each.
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

public class CheckFailFragment_ViewBinding implements Unbinder {
    /**
     * Held only until unbind; a null value afterwards marks the binding as cleared.
     */
    private CheckFailFragment target;

    /**
     * Must run on the main thread. findRequiredViewAsType throws if an id is absent from source or
     * the view is not of the given class, and the quoted field name is what its error message
     * reports.
     */
    @UiThread
    public CheckFailFragment_ViewBinding(CheckFailFragment target, View source) {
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
        target.mTvCheckFailReason = Utils.findRequiredViewAsType(source, R.id.charter_detail_tv_check_fail_reason, "field 'mTvCheckFailReason'", TextView.class);
        target.mCheckingBtnIKnow = Utils.findRequiredViewAsType(source, R.id.charter_detail_checking_btn_i_know, "field 'mCheckingBtnIKnow'", Button.class);
    }

    /**
     * Subclasses overriding this must call it. The target is taken and cleared before the fields
     * are nulled, so a second call fails with IllegalStateException instead of passing silently.
     */
    @Override
    @CallSuper
    public void unbind() {
        CheckFailFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping the view references lets the fragment outlive its view without keeping the old
        // hierarchy reachable.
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
