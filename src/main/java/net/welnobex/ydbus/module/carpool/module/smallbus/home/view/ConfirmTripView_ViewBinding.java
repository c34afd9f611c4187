/*
 * Connects a ConfirmTripView to the child views inside a given root view and routes their clicks
 * back to it. The constructor looks up each view id in the root, casts it to the type the target
 * field expects, and stores it on the target. It gives fifteen views a debouncing click listener
 * that forwards to the single target.onViewClicked(View). The listened views are also kept on this
 * binder, so unbind() can clear the target's fields and then remove those listeners. unbind() may
 * be called once per binding, and it must run on the same view tree the constructor was given.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.home.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.carpool.base.StateViewLayout;

/**
 * Holds the target and the clickable views between construction and unbind(). After unbind() the
 * binder keeps no references, so it can only be dropped.
 */
public class ConfirmTripView_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind(). It doubles as the "still bound" flag: unbind()
   * refuses to run when it is null.
   */
  private ConfirmTripView target;

  /**
   * Each field below keeps a view that got a click listener, so unbind() can detach it. They are
   * kept apart from the target's fields because unbind() has already nulled those by the time it
   * removes listeners. btn_check_station has no target field at all, so this is the only reference
   * to it.
   */
  private View ivBackClickView;
  private View ivTypeBigStationClickView;
  private View layoutItemBigStationClickView;
  private View viewBigStationClickView;
  private View layoutItemPoolClickView;
  private View layoutItemTailoredClickView;
  private View tvChoicestationCallcarClickView;
  private View relayoutDiscountCouponClickView;
  private View relayoutPriceBigStationClickView;
  private View relayoutPricePoolClickView;
  private View relayoutPriceTailoredClickView;
  private View relayoutPeopleNumsClickView;
  private View relayoutGoTimeClickView;
  private View ivLocationClickView;
  private View btnCheckStationClickView;

  @UiThread
  public ConfirmTripView_ViewBinding(ConfirmTripView target) {
    // Uses the target itself as the root to search. This works because ConfirmTripView is passed
    // as the View source, so its ids must all be inside its own hierarchy.
    this(target, target);
  }

  /**
   * Binds every field and listener at once, in a fixed order. If any required id is missing or has
   * the wrong type, the constructor throws partway through. Fields assigned before that point stay
   * set, and no binder is returned to unbind them.
   */
  @UiThread
  public ConfirmTripView_ViewBinding(final ConfirmTripView target, View source) {
    this.target = target;

    // Reused as scratch for each view that needs both a field and a click listener: it is found
    // once, then cast, stored and given a listener.
    View view;
    // findRequiredView throws IllegalStateException when R.id.iv_back is not in source. The
    // description string is used in that message to name the field and method that needed the
    // view.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    // castView checks the found view against ImageView and throws with the field name in the
    // message if it does not match. So a layout change to another widget type fails here, not at
    // first use.
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackClickView = view;
    // Each listener forwards to the same target.onViewClicked, so that method must tell sources
    // apart by the view passed in. ButterKnife's debouncing listener drops a second click that
    // arrives before it re-enables itself on the next main-thread pass, even on another bound
    // view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Captures the final constructor parameter, not this.target. The listener can still reach
        // the target after unbind() nulls the field, until the listener itself is removed.
        target.onViewClicked(p0);
      }
    });
    // findRequiredViewAsType combines the lookup and the cast. It is used for views that only need
    // a field and no listener.
    target.tvTypeBigStation = Utils.findRequiredViewAsType(source, R.id.tv_type_big_station, "field 'tvTypeBigStation'", TextView.class);
    target.ivCarBigStation = Utils.findRequiredViewAsType(source, R.id.iv_big_station, "field 'ivCarBigStation'", ImageView.class);
    target.mMoreCheapView = Utils.findRequiredViewAsType(source, R.id.tv_more_cheap, "field 'mMoreCheapView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_type_big_station, "field 'ivTypeBigStation' and method 'onViewClicked'");
    target.ivTypeBigStation = Utils.castView(view, R.id.iv_type_big_station, "field 'ivTypeBigStation'", ImageView.class);
    ivTypeBigStationClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvBigStationFixedPrice = Utils.findRequiredViewAsType(source, R.id.tv_big_station_fixed_price, "field 'tvBigStationFixedPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_item_big_station, "field 'layoutItemBigStation' and method 'onViewClicked'");
    target.layoutItemBigStation = Utils.castView(view, R.id.layout_item_big_station, "field 'layoutItemBigStation'", RelativeLayout.class);
    layoutItemBigStationClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Stored as a plain View with no cast, because the target field is declared as View. Any
    // widget type under this id is accepted.
    view = Utils.findRequiredView(source, R.id.view_big_station, "field 'viewBigStation' and method 'onViewClicked'");
    target.viewBigStation = view;
    viewBigStationClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The bottom red and gray indicator views for each car-type item are bound as plain Views too,
    // so their widget types are not checked.
    target.viewBottomRedBigStation = Utils.findRequiredView(source, R.id.view_bottom_red_big_station, "field 'viewBottomRedBigStation'");
    target.viewBottomGrayBigStation = Utils.findRequiredView(source, R.id.view_bottom_gray_big_station, "field 'viewBottomGrayBigStation'");
    target.mBigCarpoolLayout = Utils.findRequiredViewAsType(source, R.id.layout_big_carpool, "field 'mBigCarpoolLayout'", RelativeLayout.class);
    target.viewDivider1 = Utils.findRequiredView(source, R.id.view_divider1, "field 'viewDivider1'");
    target.mCarpoolLayout = Utils.findRequiredViewAsType(source, R.id.layout_carpool, "field 'mCarpoolLayout'", RelativeLayout.class);
    target.tvTypePool = Utils.findRequiredViewAsType(source, R.id.tv_type_pool, "field 'tvTypePool'", TextView.class);
    target.ivCarPool = Utils.findRequiredViewAsType(source, R.id.iv_car_pool, "field 'ivCarPool'", ImageView.class);
    target.tvPricePool = Utils.findRequiredViewAsType(source, R.id.tv_price_pool, "field 'tvPricePool'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_item_pool, "field 'layoutItemPool' and method 'onViewClicked'");
    target.layoutItemPool = Utils.castView(view, R.id.layout_item_pool, "field 'layoutItemPool'", RelativeLayout.class);
    layoutItemPoolClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // For the pool and tailored items, viewPool and viewTailored get only a field. This differs
    // from viewBigStation, which also gets a click listener, so taps on these two views do not
    // reach onViewClicked through this binder.
    target.viewPool = Utils.findRequiredView(source, R.id.view_pool, "field 'viewPool'");
    target.viewBottomRedPool = Utils.findRequiredView(source, R.id.view_bottom_red_pool, "field 'viewBottomRedPool'");
    target.viewBottomGrayPool = Utils.findRequiredView(source, R.id.view_bottom_gray_pool, "field 'viewBottomGrayPool'");
    target.viewDivider2 = Utils.findRequiredView(source, R.id.view_divider2, "field 'viewDivider2'");
    target.mSpecialLayout = Utils.findRequiredViewAsType(source, R.id.layout_special, "field 'mSpecialLayout'", RelativeLayout.class);
    target.tvTypeTailored = Utils.findRequiredViewAsType(source, R.id.tv_type_tailored, "field 'tvTypeTailored'", TextView.class);
    target.ivCarTailored = Utils.findRequiredViewAsType(source, R.id.iv_car_tailored, "field 'ivCarTailored'", ImageView.class);
    target.tvPriceTailored = Utils.findRequiredViewAsType(source, R.id.tv_price_tailored, "field 'tvPriceTailored'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_item_tailored, "field 'layoutItemTailored' and method 'onViewClicked'");
    target.layoutItemTailored = Utils.castView(view, R.id.layout_item_tailored, "field 'layoutItemTailored'", RelativeLayout.class);
    layoutItemTailoredClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.viewTailored = Utils.findRequiredView(source, R.id.view_tailored, "field 'viewTailored'");
    target.viewBottomRedTailored = Utils.findRequiredView(source, R.id.view_bottom_red_tailored, "field 'viewBottomRedTailored'");
    target.viewBottomGrayTailored = Utils.findRequiredView(source, R.id.view_bottom_gray_tailored, "field 'viewBottomGrayTailored'");
    target.linearCarType = Utils.findRequiredViewAsType(source, R.id.linear_car_type, "field 'linearCarType'", LinearLayout.class);
    target.linlayoutChoice = Utils.findRequiredViewAsType(source, R.id.linlayout_choice, "field 'linlayoutChoice'", LinearLayout.class);
    // The call-car text view both fills a field and forwards clicks. The target tells this click
    // apart from the others by the view it receives.
    view = Utils.findRequiredView(source, R.id.tv_choicestation_callcar, "field 'tvChoicestationCallcar' and method 'onViewClicked'");
    target.tvChoicestationCallcar = Utils.castView(view, R.id.tv_choicestation_callcar, "field 'tvChoicestationCallcar'", TextView.class);
    tvChoicestationCallcarClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLayoutStationTips = Utils.findRequiredView(source, R.id.layout_station_tips, "field 'mLayoutStationTips'");
    target.tvTipsStation = Utils.findRequiredViewAsType(source, R.id.tv_tips_station, "field 'tvTipsStation'", TextView.class);
    target.tvChoiceTime = Utils.findRequiredViewAsType(source, R.id.tv_choice_time, "field 'tvChoiceTime'", TextView.class);
    target.tvDiscountCoupon = Utils.findRequiredViewAsType(source, R.id.tv_discount_coupon, "field 'tvDiscountCoupon'", TextView.class);
    target.tvPeopleNums = Utils.findRequiredViewAsType(source, R.id.tv_people_nums, "field 'tvPeopleNums'", TextView.class);
    // The coupon row, the three price rows, the passenger-count row and the departure-time row
    // below are each bound the same way: field, kept click view, then listener.
    view = Utils.findRequiredView(source, R.id.relayout_discount_coupon, "field 'relayoutDiscountCoupon' and method 'onViewClicked'");
    target.relayoutDiscountCoupon = Utils.castView(view, R.id.relayout_discount_coupon, "field 'relayoutDiscountCoupon'", RelativeLayout.class);
    relayoutDiscountCouponClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivTailoredArrows = Utils.findRequiredViewAsType(source, R.id.iv_tailored_arrows, "field 'ivTailoredArrows'", ImageView.class);
    target.ivBigStationArrows = Utils.findRequiredViewAsType(source, R.id.iv_big_station_arrows, "field 'ivBigStationArrows'", ImageView.class);
    target.ivPoolArrows = Utils.findRequiredViewAsType(source, R.id.iv_pool_arrows, "field 'ivPoolArrows'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.relayout_price_big_station, "field 'relayoutPriceBigStation' and method 'onViewClicked'");
    target.relayoutPriceBigStation = Utils.castView(view, R.id.relayout_price_big_station, "field 'relayoutPriceBigStation'", RelativeLayout.class);
    relayoutPriceBigStationClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relayout_price_pool, "field 'relayoutPricePool' and method 'onViewClicked'");
    target.relayoutPricePool = Utils.castView(view, R.id.relayout_price_pool, "field 'relayoutPricePool'", RelativeLayout.class);
    relayoutPricePoolClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relayout_price_tailored, "field 'relayoutPriceTailored' and method 'onViewClicked'");
    target.relayoutPriceTailored = Utils.castView(view, R.id.relayout_price_tailored, "field 'relayoutPriceTailored'", RelativeLayout.class);
    relayoutPriceTailoredClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relayout_people_nums, "field 'relayoutPeopleNums' and method 'onViewClicked'");
    target.relayoutPeopleNums = Utils.castView(view, R.id.relayout_people_nums, "field 'relayoutPeopleNums'", RelativeLayout.class);
    relayoutPeopleNumsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relayout_go_time, "field 'relayoutGoTime' and method 'onViewClicked'");
    target.relayoutGoTime = Utils.castView(view, R.id.relayout_go_time, "field 'relayoutGoTime'", RelativeLayout.class);
    relayoutGoTimeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvBigStationCoupon = Utils.findRequiredViewAsType(source, R.id.tv_big_station_coupon, "field 'tvBigStationCoupon'", TextView.class);
    target.tvPoolCoupon = Utils.findRequiredViewAsType(source, R.id.tv_pool_coupon, "field 'tvPoolCoupon'", TextView.class);
    target.tvTailoredCoupon = Utils.findRequiredViewAsType(source, R.id.tv_tailored_coupon, "field 'tvTailoredCoupon'", TextView.class);
    // Cast to the project's StateViewLayout. A plain layout under state_layout would fail the type
    // check here.
    target.stateLayout = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'stateLayout'", StateViewLayout.class);
    target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    view = Utils.findRequiredView(source, R.id.iv_location, "field 'ivLocation' and method 'onViewClicked'");
    target.ivLocation = Utils.castView(view, R.id.iv_location, "field 'ivLocation'", ImageView.class);
    ivLocationClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLayoutNoCarpool = Utils.findRequiredView(source, R.id.layout_no_carpool, "field 'mLayoutNoCarpool'");
    target.mLayoutNormal = Utils.findRequiredView(source, R.id.layout_normal, "field 'mLayoutNormal'");
    // Cast to AboardTipView, which is referenced without an import. It must therefore live in this
    // same package.
    target.mTipView = Utils.findRequiredViewAsType(source, R.id.tips_view, "field 'mTipView'", AboardTipView.class);
    target.mNoDescView = Utils.findRequiredViewAsType(source, R.id.tv_no_desc, "field 'mNoDescView'", TextView.class);
    // Only the click handler needs this view. The target has no field for it, so the description
    // names just the method, and the view survives only in btnCheckStationClickView.
    view = Utils.findRequiredView(source, R.id.btn_check_station, "method 'onViewClicked'");
    btnCheckStationClickView = view;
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
    ConfirmTripView target = this.target;
    // A second call throws instead of passing silently. Callers must keep track of whether they
    // already unbound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the per-field work, so even if a later step throws, a retry is rejected, not
    // half repeated.
    this.target = null;

    // Every field the constructor assigned on the target is nulled. btn_check_station has no
    // target field, so it has no line here. Touching any of these fields after unbind() gives
    // null.
    target.ivBack = null;
    target.tvTypeBigStation = null;
    target.ivCarBigStation = null;
    target.mMoreCheapView = null;
    target.ivTypeBigStation = null;
    target.tvBigStationFixedPrice = null;
    target.layoutItemBigStation = null;
    target.viewBigStation = null;
    target.viewBottomRedBigStation = null;
    target.viewBottomGrayBigStation = null;
    target.mBigCarpoolLayout = null;
    target.viewDivider1 = null;
    target.mCarpoolLayout = null;
    target.tvTypePool = null;
    target.ivCarPool = null;
    target.tvPricePool = null;
    target.layoutItemPool = null;
    target.viewPool = null;
    target.viewBottomRedPool = null;
    target.viewBottomGrayPool = null;
    target.viewDivider2 = null;
    target.mSpecialLayout = null;
    target.tvTypeTailored = null;
    target.ivCarTailored = null;
    target.tvPriceTailored = null;
    target.layoutItemTailored = null;
    target.viewTailored = null;
    target.viewBottomRedTailored = null;
    target.viewBottomGrayTailored = null;
    target.linearCarType = null;
    target.linlayoutChoice = null;
    target.tvChoicestationCallcar = null;
    target.mLayoutStationTips = null;
    target.tvTipsStation = null;
    target.tvChoiceTime = null;
    target.tvDiscountCoupon = null;
    target.tvPeopleNums = null;
    target.relayoutDiscountCoupon = null;
    target.ivTailoredArrows = null;
    target.ivBigStationArrows = null;
    target.ivPoolArrows = null;
    target.relayoutPriceBigStation = null;
    target.relayoutPricePool = null;
    target.relayoutPriceTailored = null;
    target.relayoutPeopleNums = null;
    target.relayoutGoTime = null;
    target.tvBigStationCoupon = null;
    target.tvPoolCoupon = null;
    target.tvTailoredCoupon = null;
    target.stateLayout = null;
    target.viewLine = null;
    target.ivLocation = null;
    target.mLayoutNoCarpool = null;
    target.mLayoutNormal = null;
    target.mTipView = null;
    target.mNoDescView = null;

    // Listeners are removed through the binder's own copies, because the target's fields were
    // nulled above. Skipping this would leave each view's listener holding the captured target.
    ivBackClickView.setOnClickListener(null);
    ivBackClickView = null;
    ivTypeBigStationClickView.setOnClickListener(null);
    ivTypeBigStationClickView = null;
    layoutItemBigStationClickView.setOnClickListener(null);
    layoutItemBigStationClickView = null;
    viewBigStationClickView.setOnClickListener(null);
    viewBigStationClickView = null;
    layoutItemPoolClickView.setOnClickListener(null);
    layoutItemPoolClickView = null;
    layoutItemTailoredClickView.setOnClickListener(null);
    layoutItemTailoredClickView = null;
    tvChoicestationCallcarClickView.setOnClickListener(null);
    tvChoicestationCallcarClickView = null;
    relayoutDiscountCouponClickView.setOnClickListener(null);
    relayoutDiscountCouponClickView = null;
    relayoutPriceBigStationClickView.setOnClickListener(null);
    relayoutPriceBigStationClickView = null;
    relayoutPricePoolClickView.setOnClickListener(null);
    relayoutPricePoolClickView = null;
    relayoutPriceTailoredClickView.setOnClickListener(null);
    relayoutPriceTailoredClickView = null;
    relayoutPeopleNumsClickView.setOnClickListener(null);
    relayoutPeopleNumsClickView = null;
    relayoutGoTimeClickView.setOnClickListener(null);
    relayoutGoTimeClickView = null;
    ivLocationClickView.setOnClickListener(null);
    ivLocationClickView = null;
    // The last listener removed is btn_check_station's. Its click view is the only reference this
    // binder ever had to it.
    btnCheckStationClickView.setOnClickListener(null);
    btnCheckStationClickView = null;
  }
}
