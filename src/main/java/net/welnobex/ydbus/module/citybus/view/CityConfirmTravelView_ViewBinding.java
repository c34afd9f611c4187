/*
 * Wires the views of a CityConfirmTravelView layout to that view's fields and routes clicks on
 * nine views to its single onViewClicked method. The constructor looks up each view by resource id
 * in source and casts the ones kept as fields to TextView. It also keeps every clickable view in a
 * private field of its own, so that unbind can later detach its listener. unbind may run only once
 * after construction: it clears the target's fields and the listeners, and a second call throws.
 */
package net.welnobex.ydbus.module.citybus.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

/**
 * A null target marks the bindings as cleared; it is non-null from construction until unbind.
 */
public class CityConfirmTravelView_ViewBinding implements Unbinder {
  private CityConfirmTravelView target;

  /**
   * The click-source views are held here only so unbind can remove the listener set on each; the
   * target gets no access to them through this class.
   */
  private View viewDiscountCoupon;

  private View viewConfirmOnePrice;

  private View viewConfirmErrorOk;

  private View viewConfirmPassengerNotice;

  private View viewFeePriceDetail;

  private View viewRelayoutPeopleNums;

  private View viewIvLocation;

  private View viewSelectTimeLy;

  private View viewConfirmOk;

  /**
   * Searches the target's own view tree, for when the target is itself the root that holds all
   * these ids.
   */
  @UiThread
  public CityConfirmTravelView_ViewBinding(CityConfirmTravelView target) {
    this(target, target);
  }

  /**
   * Each findRequiredView call throws if its id is missing from source, and the description string
   * names the field or method involved. A layout change that drops one of these ids therefore
   * breaks construction instead of leaving a null field behind.
   */
  @UiThread
  public CityConfirmTravelView_ViewBinding(final CityConfirmTravelView target, View source) {
    this.target = target;

    target.mConfirmTypeTv = Utils.findRequiredViewAsType(source, R.id.confirm_type_tv, "field 'mConfirmTypeTv'", TextView.class);
    View view;
    // This view serves as both a field and a click source, so it is fetched once with
    // findRequiredView and then cast, rather than looked up twice.
    view = Utils.findRequiredView(source, R.id.tv_discount_coupon, "field 'mCouponCountTv' and method 'onViewClicked'");
    target.mCouponCountTv = Utils.castView(view, R.id.tv_discount_coupon, "field 'mCouponCountTv'", TextView.class);
    viewDiscountCoupon = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
    // thread, so a burst of taps reaches onViewClicked once. The target tells the nine sources
    // apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm_one_price, "field 'mPriceTv' and method 'onViewClicked'");
    target.mPriceTv = Utils.castView(view, R.id.confirm_one_price, "field 'mPriceTv'", TextView.class);
    viewConfirmOnePrice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPeopleNums = Utils.findRequiredViewAsType(source, R.id.tv_people_nums, "field 'tvPeopleNums'", TextView.class);
    target.tvTimeNow = Utils.findRequiredViewAsType(source, R.id.tv_time_now, "field 'tvTimeNow'", TextView.class);
    target.tvErrorDesc = Utils.findRequiredViewAsType(source, R.id.tv_error_desc, "field 'tvErrorDesc'", TextView.class);
    target.mErrorLy = Utils.findRequiredView(source, R.id.layout_error_ly, "field 'mErrorLy'");
    target.mNormalLy = Utils.findRequiredView(source, R.id.layout_normal, "field 'mNormalLy'");
    target.mTransparentNormalLy = Utils.findRequiredView(source, R.id.confirm_transparent_normal, "field 'mTransparentNormalLy'");
    view = Utils.findRequiredView(source, R.id.confirm_error_ok, "field 'mErrorOk' and method 'onViewClicked'");
    target.mErrorOk = Utils.castView(view, R.id.confirm_error_ok, "field 'mErrorOk'", TextView.class);
    viewConfirmErrorOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // From here on the views are bound only for clicks, so the target gets no field for them and
    // only this binding keeps a reference.
    view = Utils.findRequiredView(source, R.id.confirm_passenger_notice, "method 'onViewClicked'");
    viewConfirmPassengerNotice = view;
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
    viewRelayoutPeopleNums = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_location, "method 'onViewClicked'");
    viewIvLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.select_time_ly, "method 'onViewClicked'");
    viewSelectTimeLy = view;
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

  /**
   * Copying target into a local and then nulling the field makes a second call fail fast with the
   * IllegalStateException instead of touching the views again.
   */
  @Override
  @CallSuper
  public void unbind() {
    CityConfirmTravelView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields drops the target's references to the bound views.
    target.mConfirmTypeTv = null;
    target.mCouponCountTv = null;
    target.mPriceTv = null;
    target.tvPeopleNums = null;
    target.tvTimeNow = null;
    target.tvErrorDesc = null;
    target.mErrorLy = null;
    target.mNormalLy = null;
    target.mTransparentNormalLy = null;
    target.mErrorOk = null;

    // Each anonymous listener captures the final target parameter, so clearing the listeners also
    // removes the views' path back to the target.
    viewDiscountCoupon.setOnClickListener(null);
    viewDiscountCoupon = null;
    viewConfirmOnePrice.setOnClickListener(null);
    viewConfirmOnePrice = null;
    viewConfirmErrorOk.setOnClickListener(null);
    viewConfirmErrorOk = null;
    viewConfirmPassengerNotice.setOnClickListener(null);
    viewConfirmPassengerNotice = null;
    viewFeePriceDetail.setOnClickListener(null);
    viewFeePriceDetail = null;
    viewRelayoutPeopleNums.setOnClickListener(null);
    viewRelayoutPeopleNums = null;
    viewIvLocation.setOnClickListener(null);
    viewIvLocation = null;
    viewSelectTimeLy.setOnClickListener(null);
    viewSelectTimeLy = null;
    viewConfirmOk.setOnClickListener(null);
    viewConfirmOk = null;
  }
}
