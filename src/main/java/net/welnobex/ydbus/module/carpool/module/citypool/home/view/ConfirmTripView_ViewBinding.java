/*
 * Binds the views of a ConfirmTripView layout to that view's fields and attaches click handling,
 * using Butter Knife's Unbinder contract. The constructor looks up each view by resource id under
 * a source root and casts it to the field's declared type. For each clickable view it also
 * installs a debouncing listener that forwards to the target's single onViewClicked method. Every
 * view given a listener is also stored in this object's own fields, so unbind can clear the
 * target's fields and detach all fifteen listeners. Construction and unbinding run on the UI
 * thread, and unbind succeeds only once.
 */
package net.welnobex.ydbus.module.carpool.module.citypool.home.view;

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

public class ConfirmTripView_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by the first unbind. A null value marks a binding that has
     * already been released, and that is what makes a second unbind fail.
     */
    private ConfirmTripView target;

    /**
     * Each of these fields holds a view that received a click listener, so unbind can reach it to
     * remove the listener. Two of them, go time and driver, have no matching field in the target,
     * so these are the binding's only references to those views.
     */
    private View viewIvBack;
    private View viewIvTypeBigStation;
    private View viewLayoutItemBigStation;
    private View viewViewBigStation;
    private View viewLayoutItemPool;
    private View viewLayoutItemTailored;
    private View viewTvChoicestationCallcar;
    private View viewRelayoutDiscountCoupon;
    private View viewRelayoutPriceBigStation;
    private View viewRelayoutPricePool;
    private View viewRelayoutPriceTailored;
    private View viewRelayoutPeopleNums;
    private View viewIvLocation;
    private View viewRelayoutGoTime;
    private View viewLayoutDriver;

    /**
     * For a custom view the view itself is the root whose children are searched, so the target
     * also serves as the source.
     */
    @UiThread
    public ConfirmTripView_ViewBinding(ConfirmTripView target) {
        this(target, target);
    }

    /**
     * Every lookup below is required. If an id is missing from the hierarchy, the constructor
     * throws IllegalStateException with the quoted description. Fields assigned before that point
     * stay set and later ones stay unassigned. The constructor touches views and sets listeners,
     * so it must run on the main thread.
     */
    @UiThread
    public ConfirmTripView_ViewBinding(final ConfirmTripView target, View source) {
        this.target = target;

        // Reused for each clickable view in four steps: find the view, cast it into the target
        // field, remember it in this binding, then attach a listener.
        View view;
        // The description string is used only in the error message thrown when the id is absent.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        // castView throws IllegalStateException if the found view is not an ImageView, for example
        // if the layout changes the element's type.
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        viewIvBack = view;
        // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself on the
        // main thread, so a fast double tap produces one call. The anonymous class captures
        // target, so each view keeps the target reachable until unbind removes the listener.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All fifteen clickable views share this one handler, so onViewClicked must tell
                // them apart from the passed view, typically by its id.
                target.onViewClicked(p0);
            }
        });
        // findRequiredViewAsType does the lookup and the cast in one call. It is used for views
        // that need no listener and therefore no separate reference in this binding.
        target.tvTypeBigStation = Utils.findRequiredViewAsType(source, R.id.tv_type_big_station, "field 'tvTypeBigStation'", TextView.class);
        target.ivCarBigStation = Utils.findRequiredViewAsType(source, R.id.iv_big_station, "field 'ivCarBigStation'", ImageView.class);
        target.mMoreCheapView = Utils.findRequiredViewAsType(source, R.id.tv_more_cheap, "field 'mMoreCheapView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_type_big_station, "field 'ivTypeBigStation' and method 'onViewClicked'");
        target.ivTypeBigStation = Utils.castView(view, R.id.iv_type_big_station, "field 'ivTypeBigStation'", ImageView.class);
        viewIvTypeBigStation = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvBigStationFixedPrice = Utils.findRequiredViewAsType(source, R.id.tv_big_station_fixed_price, "field 'tvBigStationFixedPrice'", TextView.class);
        view = Utils.findRequiredView(source, R.id.layout_item_big_station, "field 'layoutItemBigStation' and method 'onViewClicked'");
        target.layoutItemBigStation = Utils.castView(view, R.id.layout_item_big_station, "field 'layoutItemBigStation'", RelativeLayout.class);
        viewLayoutItemBigStation = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // No cast follows because the target field is a plain View. The view is still kept here so
        // its listener can be removed later.
        view = Utils.findRequiredView(source, R.id.view_big_station, "field 'viewBigStation' and method 'onViewClicked'");
        target.viewBigStation = view;
        viewViewBigStation = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The untyped findRequiredView returns a View, which matches target fields declared as
        // View, such as dividers and the red or gray bottom markers.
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
        viewLayoutItemPool = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Bound as a field only, with no listener, so taps on view_pool do not reach
        // onViewClicked, unlike view_big_station above.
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
        viewLayoutItemTailored = view;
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
        // Like the other listener bindings, the description names both the field and the method,
        // so a missing id reports that both depend on it.
        view = Utils.findRequiredView(source, R.id.tv_choicestation_callcar, "field 'tvChoicestationCallcar' and method 'onViewClicked'");
        target.tvChoicestationCallcar = Utils.castView(view, R.id.tv_choicestation_callcar, "field 'tvChoicestationCallcar'", TextView.class);
        viewTvChoicestationCallcar = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mLayoutStationTips = Utils.findRequiredView(source, R.id.layout_station_tips, "field 'mLayoutStationTips'");
        target.tvTipsStation = Utils.findRequiredViewAsType(source, R.id.tv_tips_station, "field 'tvTipsStation'", TextView.class);
        target.mDriverNameView = Utils.findRequiredViewAsType(source, R.id.tv_driver_name, "field 'mDriverNameView'", TextView.class);
        target.tvChoiceTime = Utils.findRequiredViewAsType(source, R.id.tv_choice_time, "field 'tvChoiceTime'", TextView.class);
        target.tvDiscountCoupon = Utils.findRequiredViewAsType(source, R.id.tv_discount_coupon, "field 'tvDiscountCoupon'", TextView.class);
        target.tvPeopleNums = Utils.findRequiredViewAsType(source, R.id.tv_people_nums, "field 'tvPeopleNums'", TextView.class);
        view = Utils.findRequiredView(source, R.id.relayout_discount_coupon, "field 'relayoutDiscountCoupon' and method 'onViewClicked'");
        target.relayoutDiscountCoupon = Utils.castView(view, R.id.relayout_discount_coupon, "field 'relayoutDiscountCoupon'", RelativeLayout.class);
        viewRelayoutDiscountCoupon = view;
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
        viewRelayoutPriceBigStation = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.relayout_price_pool, "field 'relayoutPricePool' and method 'onViewClicked'");
        target.relayoutPricePool = Utils.castView(view, R.id.relayout_price_pool, "field 'relayoutPricePool'", RelativeLayout.class);
        viewRelayoutPricePool = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.relayout_price_tailored, "field 'relayoutPriceTailored' and method 'onViewClicked'");
        target.relayoutPriceTailored = Utils.castView(view, R.id.relayout_price_tailored, "field 'relayoutPriceTailored'", RelativeLayout.class);
        viewRelayoutPriceTailored = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.relayout_people_nums, "field 'relayoutPeopleNums' and method 'onViewClicked'");
        target.relayoutPeopleNums = Utils.castView(view, R.id.relayout_people_nums, "field 'relayoutPeopleNums'", RelativeLayout.class);
        viewRelayoutPeopleNums = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvBigStationCoupon = Utils.findRequiredViewAsType(source, R.id.tv_big_station_coupon, "field 'tvBigStationCoupon'", TextView.class);
        target.tvPoolCoupon = Utils.findRequiredViewAsType(source, R.id.tv_pool_coupon, "field 'tvPoolCoupon'", TextView.class);
        target.tvTailoredCoupon = Utils.findRequiredViewAsType(source, R.id.tv_tailored_coupon, "field 'tvTailoredCoupon'", TextView.class);
        // The cast requires the layout element to be a StateViewLayout or a subclass of it. Any
        // other type makes construction throw.
        target.stateLayout = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'stateLayout'", StateViewLayout.class);
        target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
        view = Utils.findRequiredView(source, R.id.iv_location, "field 'ivLocation' and method 'onViewClicked'");
        target.ivLocation = Utils.castView(view, R.id.iv_location, "field 'ivLocation'", ImageView.class);
        viewIvLocation = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mLayoutNoCarpool = Utils.findRequiredView(source, R.id.layout_no_carpool, "field 'mLayoutNoCarpool'");
        target.mLayoutNormal = Utils.findRequiredView(source, R.id.layout_normal, "field 'mLayoutNormal'");
        // AboardTipView is resolved from this package without an import. The cast fails if the
        // tips_view element is of another type.
        target.mTipView = Utils.findRequiredViewAsType(source, R.id.tips_view, "field 'mTipView'", AboardTipView.class);
        target.mNoDescView = Utils.findRequiredViewAsType(source, R.id.tv_no_desc, "field 'mNoDescView'", TextView.class);
        // The target has no field for relayout_go_time, so this view is bound for clicks only. The
        // description names just the method, and this binding's field is its only stored
        // reference.
        view = Utils.findRequiredView(source, R.id.relayout_go_time, "method 'onViewClicked'");
        viewRelayoutGoTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Bound the same way as go time: listener only, with no target field, and the reference is
        // kept solely for unbind.
        view = Utils.findRequiredView(source, R.id.layout_driver, "method 'onViewClicked'");
        viewLayoutDriver = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * The CallSuper annotation means any subclass overriding unbind must call this implementation,
     * or the target fields and listeners would stay attached.
     */
    @Override
    @CallSuper
    public void unbind() {
        ConfirmTripView target = this.target;
        // A second call throws here, because the first call has already nulled this.target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulled before any clearing, so the binding counts as released even if a later step
        // throws.
        this.target = null;

        // Drops the target's references to its views. Target code that reads these fields after
        // unbind sees null, so it must not touch them once the view is unbound.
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
        target.mDriverNameView = null;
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

        // Removing the listener breaks the path from each view back to the captured target.
        // Nulling the field then stops this binding from holding the view. These fields are all
        // non-null once the constructor has returned normally, so no null checks are made.
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
        viewIvTypeBigStation.setOnClickListener(null);
        viewIvTypeBigStation = null;
        viewLayoutItemBigStation.setOnClickListener(null);
        viewLayoutItemBigStation = null;
        viewViewBigStation.setOnClickListener(null);
        viewViewBigStation = null;
        viewLayoutItemPool.setOnClickListener(null);
        viewLayoutItemPool = null;
        viewLayoutItemTailored.setOnClickListener(null);
        viewLayoutItemTailored = null;
        viewTvChoicestationCallcar.setOnClickListener(null);
        viewTvChoicestationCallcar = null;
        viewRelayoutDiscountCoupon.setOnClickListener(null);
        viewRelayoutDiscountCoupon = null;
        viewRelayoutPriceBigStation.setOnClickListener(null);
        viewRelayoutPriceBigStation = null;
        viewRelayoutPricePool.setOnClickListener(null);
        viewRelayoutPricePool = null;
        viewRelayoutPriceTailored.setOnClickListener(null);
        viewRelayoutPriceTailored = null;
        viewRelayoutPeopleNums.setOnClickListener(null);
        viewRelayoutPeopleNums = null;
        viewIvLocation.setOnClickListener(null);
        viewIvLocation = null;
        // Go time and driver had no target field to clear above, so detaching their listeners here
        // is all the cleanup they get.
        viewRelayoutGoTime.setOnClickListener(null);
        viewRelayoutGoTime = null;
        viewLayoutDriver.setOnClickListener(null);
        viewLayoutDriver = null;
    }
}
