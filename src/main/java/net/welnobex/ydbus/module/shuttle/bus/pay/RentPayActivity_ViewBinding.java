/*
 * Wires RentPayActivity's layout into the activity's fields. The constructor looks up each
 * required view by id, casts it to the field's type and assigns it. Taps on the fee-rule text and
 * the coupon row are routed to the activity's onClick through debounced listeners. unbind reverses
 * this by nulling every field and detaching both listeners, and it may run only once per binding.
 * The one-argument constructor binds against the window's decor view, so the activity's content
 * view must already be set.
 */
package net.welnobex.ydbus.module.shuttle.bus.pay;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.widget.roundimage.RoundedImageView;

public class RentPayActivity_ViewBinding implements Unbinder {
  /**
   * Kept until unbind. Setting it to null there also marks the binding as cleared.
   */
  private RentPayActivity target;

  /**
   * The clickable views are kept here as well, so unbind can still remove their listeners after
   * the activity's fields have been nulled.
   */
  private View couponRootView;

  /**
   * The fee-rule text is both a bound field and a click source, so it needs this separate
   * reference.
   */
  private View feeRuleView;

  @UiThread
  public RentPayActivity_ViewBinding(RentPayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RentPayActivity_ViewBinding(final RentPayActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view is not of the
    // given class. The quoted text names the field in that error.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.tvStartStation = Utils.findRequiredViewAsType(source, R.id.tv_start_station, "field 'tvStartStation'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
    target.busImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'busImage'", RoundedImageView.class);
    target.tvCarName = Utils.findRequiredViewAsType(source, R.id.tv_car_name, "field 'tvCarName'", TextView.class);
    target.tvCarDesc = Utils.findRequiredViewAsType(source, R.id.tv_car_desc, "field 'tvCarDesc'", TextView.class);
    target.tvRentPrice = Utils.findRequiredViewAsType(source, R.id.rent_price, "field 'tvRentPrice'", TextView.class);
    target.etContact = Utils.findRequiredViewAsType(source, R.id.et_contact, "field 'etContact'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    // Fetched once as a plain View, so one instance serves the typed field, the saved reference
    // and the listener.
    view = Utils.findRequiredView(source, R.id.tv_fee_rule, "field 'tvFeeRule' and method 'onClick'");
    target.tvFeeRule = Utils.castView(view, R.id.tv_fee_rule, "field 'tvFeeRule'", TextView.class);
    feeRuleView = view;
    // DebouncingOnClickListener ignores a tap that arrives while an earlier tap is still being
    // handled, so a quick double tap does not reach onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvOrderNotice = Utils.findRequiredViewAsType(source, R.id.tv_order_notice, "field 'tvOrderNotice'", TextView.class);
    target.tvRealPrice = Utils.findRequiredViewAsType(source, R.id.tv_real_price, "field 'tvRealPrice'", TextView.class);
    target.payButton = Utils.findRequiredViewAsType(source, R.id.payButton, "field 'payButton'", TextView.class);
    view = Utils.findRequiredView(source, R.id.pay_way_coupon_root, "field 'couponRootLayout' and method 'onClick'");
    target.couponRootLayout = view;
    couponRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mCouponLabelView = Utils.findRequiredViewAsType(source, R.id.pay_way_coupon_label, "field 'mCouponLabelView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RentPayActivity target = this.target;
    // A second call throws rather than passing silently, because the first call already set target
    // to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.tvStartStation = null;
    target.tvTime = null;
    target.tvStatus = null;
    target.ivArrow = null;
    target.busImage = null;
    target.tvCarName = null;
    target.tvCarDesc = null;
    target.tvRentPrice = null;
    target.etContact = null;
    target.etPhone = null;
    target.tvFeeRule = null;
    target.tvOrderNotice = null;
    target.tvRealPrice = null;
    target.payButton = null;
    target.couponRootLayout = null;
    target.mCouponLabelView = null;

    // Removing the listeners stops these views from holding handlers that reference the activity.
    feeRuleView.setOnClickListener(null);
    feeRuleView = null;
    couponRootView.setOnClickListener(null);
    couponRootView = null;
  }
}
