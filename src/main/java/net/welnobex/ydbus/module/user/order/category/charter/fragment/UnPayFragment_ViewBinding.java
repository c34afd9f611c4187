/*
 * Connects UnPayFragment's view fields to the views in a layout and later disconnects them. The
 * constructor looks up nineteen views under source by id, casts each one to the field's declared
 * type, and stores it on the fragment. unbind() nulls those same nineteen fields and drops the
 * fragment reference. The two calls must come in order: construct once, then unbind once, because
 * a second unbind throws.
 */
package net.welnobex.ydbus.module.user.order.category.charter.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class UnPayFragment_ViewBinding implements Unbinder {
    /**
     * The fragment whose fields were filled in. It is null once unbind() has run, and unbind()
     * checks for that null to detect a repeated call.
     */
    private UnPayFragment target;

    /**
     * Must run on the UI thread. Each lookup throws if its id is missing under source or if the
     * view found there is not of the requested class, and the quoted "field '...'" text names the
     * field in that error. Because of this, the fragment never gets a wrong-typed view silently.
     */
    @UiThread
    public UnPayFragment_ViewBinding(UnPayFragment target, View source) {
        this.target = target;

        target.mTvSubmitTime = Utils.findRequiredViewAsType(source, R.id.charter_detail_tv_submit_time, "field 'mTvSubmitTime'", TextView.class);
        target.mTvGoRide = Utils.findRequiredViewAsType(source, R.id.charter_detail_tv_go_ride, "field 'mTvGoRide'", TextView.class);
        target.mTvPlace = Utils.findRequiredViewAsType(source, R.id.charter_detail_tv_place, "field 'mTvPlace'", TextView.class);
        target.mTvShareCode = Utils.findRequiredViewAsType(source, R.id.charter_detail_tv_share_code, "field 'mTvShareCode'", TextView.class);
        // Only a few fields here are not TextViews: mFlShare is a FrameLayout, mLlInvoice a
        // LinearLayout and mBtnGoToCheck a Button. A layout change to any of these ids must keep
        // the types matching, or the lookup fails.
        target.mFlShare = Utils.findRequiredViewAsType(source, R.id.charter_detail_fl_share, "field 'mFlShare'", FrameLayout.class);
        target.mTvBusNumber = Utils.findRequiredViewAsType(source, R.id.charter_detail_tv_bus_number, "field 'mTvBusNumber'", TextView.class);
        target.mTvDriverPhone = Utils.findRequiredViewAsType(source, R.id.charter_detail_tv_driver_phone, "field 'mTvDriverPhone'", TextView.class);
        target.mTvCharterType = Utils.findRequiredViewAsType(source, R.id.charter_detail_tv_charter_type, "field 'mTvCharterType'", TextView.class);
        target.mTvStartTime = Utils.findRequiredViewAsType(source, R.id.charter_detail_tv_start_time, "field 'mTvStartTime'", TextView.class);
        target.mTvContactName = Utils.findRequiredViewAsType(source, R.id.charter_detail_tv_contact_name, "field 'mTvContactName'", TextView.class);
        target.mTvContactPhone = Utils.findRequiredViewAsType(source, R.id.charter_detail_tv_contact_phone, "field 'mTvContactPhone'", TextView.class);
        target.mLlInvoice = Utils.findRequiredViewAsType(source, R.id.charter_detail_ll_invoice, "field 'mLlInvoice'", LinearLayout.class);
        target.mTvPriceDetailLabel = Utils.findRequiredViewAsType(source, R.id.charter_detail_tv_price_detail_label, "field 'mTvPriceDetailLabel'", TextView.class);
        target.mTvBasePrice = Utils.findRequiredViewAsType(source, R.id.charter_detail_tv_base_price, "field 'mTvBasePrice'", TextView.class);
        target.mTvPrePayPrice = Utils.findRequiredViewAsType(source, R.id.charter_detail_tv_pre_pay_price, "field 'mTvPrePayPrice'", TextView.class);
        target.mTvPlusPrice = Utils.findRequiredViewAsType(source, R.id.charter_detail_tv_plus_price, "field 'mTvPlusPrice'", TextView.class);
        target.mTvFinalPayPrice = Utils.findRequiredViewAsType(source, R.id.charter_detail_tv_final_pay_price, "field 'mTvFinalPayPrice'", TextView.class);
        target.mTvCouponPrice = Utils.findRequiredViewAsType(source, R.id.charter_detail_tv_coupon_price, "field 'mTvCouponPrice'", TextView.class);
        target.mBtnGoToCheck = Utils.findRequiredViewAsType(source, R.id.charter_detail_btn_go_to_check, "field 'mBtnGoToCheck'", Button.class);
    }

    /**
     * Releases every view reference the constructor set, so the fragment does not keep views alive
     * after they are torn down. Any fragment code that touches these fields after this call gets
     * null.
     */
    @Override
    @CallSuper public void unbind() {
        UnPayFragment target = this.target;
        // A second unbind() finds target already null and throws, rather than silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The field is cleared before the views are nulled through the local copy, so the instance
        // counts as unbound from this point on.
        this.target = null;

        // These are the same nineteen fields, in the same order, that the constructor assigned.
        // Any field added there must also be nulled here.
        target.mTvSubmitTime = null;
        target.mTvGoRide = null;
        target.mTvPlace = null;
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
        target.mBtnGoToCheck = null;
    }
}
