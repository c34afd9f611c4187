/*
 * Binds the views of a ConfirmTravelView to its fields, routes the clicks of eleven views to its
 * single onViewClicked method, and undoes both in unbind. The constructor looks up each required
 * view by id under the source root and casts it where the field needs a type. It also keeps a
 * private reference to every clickable view so unbind can later detach that view's listener.
 * Binding needs every id present in the layout, and unbind may run only once; a second call
 * throws.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.home.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class ConfirmTravelView_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how unbind detects a repeated call.
   */
  private ConfirmTravelView target;

  /**
   * These fields exist only so unbind can clear click listeners, including on views with no target
   * field, such as the back and confirm buttons.
   */
  private View viewDiscountCoupon;

  private View viewOnePrice;

  private View viewErrorOk;

  private View viewBusNo;

  private View viewBack;

  private View viewPassengerNotice;

  private View viewFeePriceDetail;

  private View viewPeopleNums;

  private View viewLocation;

  private View viewAppointPing;

  private View viewConfirmOk;

  @UiThread
  public ConfirmTravelView_ViewBinding(ConfirmTravelView target) {
    // Uses the target itself as the root to search, which fits when ConfirmTravelView is the view
    // that contains all the ids.
    this(target, target);
  }

  @UiThread
  public ConfirmTravelView_ViewBinding(final ConfirmTravelView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent under source, and the quoted text names the
    // field and method in that error. The found view is then cast to TextView for the field and
    // also given the click listener.
    view = Utils.findRequiredView(source, R.id.tv_discount_coupon, "field 'mCouponCountTv' and method 'onViewClicked'");
    target.mCouponCountTv = Utils.castView(view, R.id.tv_discount_coupon, "field 'mCouponCountTv'", TextView.class);
    viewDiscountCoupon = view;
    // Every listener forwards the clicked view to the same onViewClicked, so the target must tell
    // the views apart by id. The debouncing base class ignores rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm_one_price, "field 'mPriceTv' and method 'onViewClicked'");
    target.mPriceTv = Utils.castView(view, R.id.confirm_one_price, "field 'mPriceTv'", TextView.class);
    viewOnePrice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views that are only read or updated, not clicked, are looked up and cast in one step, and no
    // reference is kept for them here.
    target.mPriceDesTv = Utils.findRequiredViewAsType(source, R.id.confirm_one_price_des, "field 'mPriceDesTv'", TextView.class);
    target.tvPeopleNums = Utils.findRequiredViewAsType(source, R.id.tv_people_nums, "field 'tvPeopleNums'", TextView.class);
    target.tvTimePing = Utils.findRequiredViewAsType(source, R.id.tv_appoint_time, "field 'tvTimePing'", TextView.class);
    target.tvErrorDesc = Utils.findRequiredViewAsType(source, R.id.tv_error_desc, "field 'tvErrorDesc'", TextView.class);
    target.imageViewCar = Utils.findRequiredViewAsType(source, R.id.iv_car_pool, "field 'imageViewCar'", ImageView.class);
    target.mErrorLy = Utils.findRequiredView(source, R.id.layout_error_ly, "field 'mErrorLy'");
    target.mNormalLy = Utils.findRequiredView(source, R.id.layout_normal, "field 'mNormalLy'");
    target.mTransparentNormalLy = Utils.findRequiredView(source, R.id.confirm_transparent_normal, "field 'mTransparentNormalLy'");
    view = Utils.findRequiredView(source, R.id.confirm_error_ok, "field 'mErrorOk' and method 'onViewClicked'");
    target.mErrorOk = Utils.castView(view, R.id.confirm_error_ok, "field 'mErrorOk'", TextView.class);
    viewErrorOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mNoSelectRed = Utils.findRequiredView(source, R.id.travel_no_select_time_red, "field 'mNoSelectRed'");
    view = Utils.findRequiredView(source, R.id.bus_no_ly, "field 'mBusNoLy' and method 'onViewClicked'");
    // The bus-number layout is stored as a plain View, so no cast is needed.
    target.mBusNoLy = view;
    viewBusNo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvBusNo = Utils.findRequiredViewAsType(source, R.id.tv_bus_no, "field 'mTvBusNo'", TextView.class);
    target.mTvDistance = Utils.findRequiredViewAsType(source, R.id.confirm_distance_tv, "field 'mTvDistance'", TextView.class);
    target.mAppointArrowImg = Utils.findRequiredView(source, R.id.img_appoint_arrow, "field 'mAppointArrowImg'");
    target.mAppointLable = Utils.findRequiredView(source, R.id.confirm_appoint_lable, "field 'mAppointLable'");
    // From here on the clickable views have no target field; only the local reference keeps them
    // reachable for unbind.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm_passenger_notice, "method 'onViewClicked'");
    viewPassengerNotice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fee_price_detail, "method 'onViewClicked'");
    viewFeePriceDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relayout_people_nums, "method 'onViewClicked'");
    viewPeopleNums = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_location, "method 'onViewClicked'");
    viewLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.appoint_ping_ly, "method 'onViewClicked'");
    viewAppointPing = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm_ok, "method 'onViewClicked'");
    viewConfirmOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfirmTravelView target = this.target;
    // A second unbind finds target already null and throws instead of touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the binding as released before the fields are nulled.
    this.target = null;

    // Nulls every view field that the constructor set on the target, so the target holds none of
    // these views after unbind.
    target.mCouponCountTv = null;
    target.mPriceTv = null;
    target.mPriceDesTv = null;
    target.tvPeopleNums = null;
    target.tvTimePing = null;
    target.tvErrorDesc = null;
    target.imageViewCar = null;
    target.mErrorLy = null;
    target.mNormalLy = null;
    target.mTransparentNormalLy = null;
    target.mErrorOk = null;
    target.mNoSelectRed = null;
    target.mBusNoLy = null;
    target.mTvBusNo = null;
    target.mTvDistance = null;
    target.mAppointArrowImg = null;
    target.mAppointLable = null;

    // Removing each listener drops the anonymous class that captured target, and then the stored
    // view reference is released too.
    viewDiscountCoupon.setOnClickListener(null);
    viewDiscountCoupon = null;
    viewOnePrice.setOnClickListener(null);
    viewOnePrice = null;
    viewErrorOk.setOnClickListener(null);
    viewErrorOk = null;
    viewBusNo.setOnClickListener(null);
    viewBusNo = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewPassengerNotice.setOnClickListener(null);
    viewPassengerNotice = null;
    viewFeePriceDetail.setOnClickListener(null);
    viewFeePriceDetail = null;
    viewPeopleNums.setOnClickListener(null);
    viewPeopleNums = null;
    viewLocation.setOnClickListener(null);
    viewLocation = null;
    viewAppointPing.setOnClickListener(null);
    viewAppointPing = null;
    viewConfirmOk.setOnClickListener(null);
    viewConfirmOk = null;
  }
}
