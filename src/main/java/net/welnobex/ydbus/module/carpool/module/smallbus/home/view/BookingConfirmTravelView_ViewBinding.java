/*
 * Connects BookingConfirmTravelView to its inflated layout for the ButterKnife.bind(this) call in
 * initView, using the view itself as the search root. The constructor looks up each required id,
 * casts it into the matching field of the target, and for the six clickable ids installs a
 * DebouncingOnClickListener that passes the clicked view to onViewClicked. The clickable views are
 * kept in fields so that unbind can remove their listeners, and unbind also nulls every bound
 * field of the target.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.home.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class BookingConfirmTravelView_ViewBinding implements Unbinder {
  private BookingConfirmTravelView target;

  private View viewDiscountCoupon;

  private View viewErrorOk;

  private View viewBack;

  private View viewFeePriceDetail;

  private View viewLocation;

  private View viewConfirmOk;

  @UiThread
  public BookingConfirmTravelView_ViewBinding(BookingConfirmTravelView target) {
    // The target is both owner and lookup root, since the layout is inflated straight into the
    // view.
    this(target, target);
  }

  @UiThread
  public BookingConfirmTravelView_ViewBinding(final BookingConfirmTravelView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and the description string names the field
    // and method in that error; this one view is both the coupon TextView field and a click
    // source.
    view = Utils.findRequiredView(source, R.id.tv_discount_coupon, "field 'mCouponCountTv' and method 'onViewClicked'");
    target.mCouponCountTv = Utils.castView(view, R.id.tv_discount_coupon, "field 'mCouponCountTv'", TextView.class);
    viewDiscountCoupon = view;
    // The debouncing listener drops repeat clicks that arrive before the next frame and then
    // forwards; onViewClicked branches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click handler are found and cast in one step.
    target.mPriceTv = Utils.findRequiredViewAsType(source, R.id.confirm_one_price, "field 'mPriceTv'", TextView.class);
    target.tvPeopleNums = Utils.findRequiredViewAsType(source, R.id.tv_people_nums, "field 'tvPeopleNums'", TextView.class);
    target.tvTimePing = Utils.findRequiredViewAsType(source, R.id.tv_appoint_time, "field 'tvTimePing'", TextView.class);
    target.tvErrorDesc = Utils.findRequiredViewAsType(source, R.id.tv_error_desc, "field 'tvErrorDesc'", TextView.class);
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
    target.mTvDistance = Utils.findRequiredViewAsType(source, R.id.confirm_distance_tv, "field 'mTvDistance'", TextView.class);
    // Back, fee detail, location and confirm only need listeners, so they are kept here and not
    // assigned to the target.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    viewBack = view;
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
    view = Utils.findRequiredView(source, R.id.iv_location, "method 'onViewClicked'");
    viewLocation = view;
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
    BookingConfirmTravelView target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the target's bound fields are null, so its setters that touch those views can no
    // longer be called.
    target.mCouponCountTv = null;
    target.mPriceTv = null;
    target.tvPeopleNums = null;
    target.tvTimePing = null;
    target.tvErrorDesc = null;
    target.mErrorLy = null;
    target.mNormalLy = null;
    target.mTransparentNormalLy = null;
    target.mErrorOk = null;
    target.mTvDistance = null;

    // Removing each listener drops the reference to target that the anonymous listener holds.
    viewDiscountCoupon.setOnClickListener(null);
    viewDiscountCoupon = null;
    viewErrorOk.setOnClickListener(null);
    viewErrorOk = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewFeePriceDetail.setOnClickListener(null);
    viewFeePriceDetail = null;
    viewLocation.setOnClickListener(null);
    viewLocation = null;
    viewConfirmOk.setOnClickListener(null);
    viewConfirmOk = null;
  }
}
