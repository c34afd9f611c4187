/*
 * Connects each view field of an UnPayFragment to the view with the matching resource ID inside a
 * given root, and later clears those same fields. ButterKnife.bind calls bind with a Finder that
 * looks the views up in the source object. ButterKnife.unbind, called from the fragment's
 * onDestroyView, leads to unbind. Both methods must list exactly the fields that carry @Bind in
 * UnPayFragment, and bind must run before any fragment code reads those fields.
 */
package net.welnobex.ydbus.module.chartered.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.welnobex.ydbus.R;

/**
 * T is bounded by UnPayFragment so the binder can write that class's package-private fields
 * directly. Subclasses of the fragment reuse the same assignments.
 */
public class UnPayFragment$$ViewBinder<T extends UnPayFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // A single local is reused for every lookup because each view is needed only until it has
        // been cast and stored in its field.
        View view;
        // findRequiredView fails with an exception when the ID is absent from the inflated layout.
        // The quoted text names the field in that error, so a layout that drops a view breaks
        // binding at once.
        view = finder.findRequiredView(source, R.id.charter_detail_tv_submit_time, "field 'mTvSubmitTime'");
        // castView converts the found view to the field's declared type, inferred from the
        // assignment target. If the layout uses an incompatible widget class, the error again
        // names the field.
        target.mTvSubmitTime = finder.castView(view, R.id.charter_detail_tv_submit_time, "field 'mTvSubmitTime'");
        view = finder.findRequiredView(source, R.id.charter_detail_tv_go_ride, "field 'mTvGoRide'");
        target.mTvGoRide = finder.castView(view, R.id.charter_detail_tv_go_ride, "field 'mTvGoRide'");
        view = finder.findRequiredView(source, R.id.charter_detail_tv_place, "field 'mTvPlace'");
        target.mTvPlace = finder.castView(view, R.id.charter_detail_tv_place, "field 'mTvPlace'");
        view = finder.findRequiredView(source, R.id.charter_detail_tv_share_code, "field 'mTvShareCode'");
        target.mTvShareCode = finder.castView(view, R.id.charter_detail_tv_share_code, "field 'mTvShareCode'");
        // The share area is a FrameLayout rather than a TextView. The same generic castView
        // produces the right type from the field it is assigned to.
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
        // The invoice row is bound as a LinearLayout. The fragment later toggles its visibility
        // and selected state.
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
        // The checkout button is the last binding. Every field read in the fragment's
        // onViewCreated is assigned before bind returns.
        view = finder.findRequiredView(source, R.id.charter_detail_btn_go_to_check, "field 'mBtnGoToCheck'");
        target.mBtnGoToCheck = finder.castView(view, R.id.charter_detail_btn_go_to_check, "field 'mBtnGoToCheck'");
    }

    @Override
    public void unbind(T target) {
        // Nulling each field drops the fragment's references to views of the destroyed layout. Any
        // later read of these fields without a new bind throws NullPointerException.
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
