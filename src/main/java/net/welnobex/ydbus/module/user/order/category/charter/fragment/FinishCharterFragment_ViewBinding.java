/*
 * Connects a FinishCharterFragment to the views in its inflated layout. The constructor looks up
 * eighteen views by id inside the given root and stores them in the fragment's non-private fields.
 * unbind clears those same fields. Both methods cover the same set of fields, so a field added to
 * one must also be added to the other. The constructor must run before the fragment reads any of
 * these fields, and unbind may run only once per binding instance.
 */
package net.welnobex.ydbus.module.user.order.category.charter.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class FinishCharterFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment only between construction and unbind. A null value marks a binding that has
   * already been cleared, and unbind relies on that to reject a second call.
   */
  private FinishCharterFragment target;

  /**
   * Each lookup uses findRequiredViewAsType. It throws an IllegalStateException naming the quoted
   * field when an id is absent under source or the view found there is not of the requested class.
   * A layout lacking any of these ids therefore fails at bind time, not later with a null field.
   */
  @UiThread
  public FinishCharterFragment_ViewBinding(FinishCharterFragment target, View source) {
    this.target = target;

    // The quoted "field '...'" text is used only in the error message. It plays no part in finding
    // the view.
    target.mTvSubmitTime = Utils.findRequiredViewAsType(source, R.id.charter_detail_tv_submit_time, "field 'mTvSubmitTime'", TextView.class);
    target.mTvGoRide = Utils.findRequiredViewAsType(source, R.id.charter_detail_tv_go_ride, "field 'mTvGoRide'", TextView.class);
    target.mTvPlace = Utils.findRequiredViewAsType(source, R.id.charter_detail_tv_place, "field 'mTvPlace'", TextView.class);
    target.mTvShareCode = Utils.findRequiredViewAsType(source, R.id.charter_detail_tv_share_code, "field 'mTvShareCode'", TextView.class);
    // The share area must be a FrameLayout and the invoice row a LinearLayout. Every other view
    // here must be a TextView, or the cast check above fails.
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
  }

  /**
   * Takes the target into a local variable, rejects a repeated call, then drops its own reference
   * before nulling each view field. After this the fragment holds no views from the old layout.
   */
  @Override
  @CallSuper
  public void unbind() {
    FinishCharterFragment target = this.target;
    // A second unbind on the same instance stops here, because the next line has already set
    // target to null during the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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
  }
}
