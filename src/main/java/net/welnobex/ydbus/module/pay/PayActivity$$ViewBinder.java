/*
 * Binds the views of PayActivity's payment layout to the activity's fields and wires five click
 * handlers, as ButterKnife does for @Bind and @OnClick. bind looks up each view by id in the
 * source, casts it to the field's type and stores it. For clickable rows the same lookup also gets
 * a debouncing listener that forwards to the activity's handler method. unbind clears every field
 * that bind sets, so it is meant to follow bind on the same target.
 */
package net.welnobex.ydbus.module.pay;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.welnobex.ydbus.R;

/**
 * T is PayActivity or a subclass, which lets this binder, placed in the same package, write the
 * activity's package-private fields and call its handler methods directly.
 */
public class PayActivity$$ViewBinder<T extends PayActivity> implements ButterKnife.ViewBinder<T> {

    /**
     * findRequiredView fails with the quoted description when the id is absent from the source,
     * and castView fails when the found view is not of the field's type. A layout lacking any of
     * these ids therefore cannot be bound at all.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.startStationNameView = finder.castView(finder.findRequiredView(source, R.id.startStationNameView, "field 'startStationNameView'"), R.id.startStationNameView, "field 'startStationNameView'");
        target.endStationNameView = finder.castView(finder.findRequiredView(source, R.id.endStationNameView, "field 'endStationNameView'"), R.id.endStationNameView, "field 'endStationNameView'");
        target.arrivalTimeView = finder.castView(finder.findRequiredView(source, R.id.arrivalTimeView, "field 'arrivalTimeView'"), R.id.arrivalTimeView, "field 'arrivalTimeView'");
        target.orderItemRecyclerView = finder.castView(finder.findRequiredView(source, R.id.orderItemRecyclerView, "field 'orderItemRecyclerView'"), R.id.orderItemRecyclerView, "field 'orderItemRecyclerView'");
        target.totalDaysView = finder.castView(finder.findRequiredView(source, R.id.totalDaysView, "field 'totalDaysView'"), R.id.totalDaysView, "field 'totalDaysView'");
        target.totalPriceView = finder.castView(finder.findRequiredView(source, R.id.totalPriceView, "field 'totalPriceView'"), R.id.totalPriceView, "field 'totalPriceView'");
        // Each clickable view is looked up once into this variable, stored in its field, and then
        // given a listener. Because the variable is reused, each assignment must stay directly
        // before its own setOnClickListener.
        View view;
        view = finder.findRequiredView(source, R.id.pay_way_coupon_root, "field 'couponRootView' and method 'onCouponRootClick'");
        target.couponRootView = finder.castView(view, R.id.pay_way_coupon_root, "field 'couponRootView'");
        // DebouncingOnClickListener drops clicks that arrive while an earlier click is still being
        // handled, so a fast double tap on the coupon row opens the chooser once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCouponRootClick();
            }
        });
        view = finder.findRequiredView(source, R.id.pay_way_wechat_root, "field 'wechatRootView' and method 'onWechatRootClick'");
        target.wechatRootView = finder.castView(view, R.id.pay_way_wechat_root, "field 'wechatRootView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onWechatRootClick();
            }
        });
        // The state icons only reflect selection and get no listener; selection itself is driven
        // by the root rows' handlers.
        target.wechatStateView = finder.castView(finder.findRequiredView(source, R.id.pay_way_wechat_state, "field 'wechatStateView'"), R.id.pay_way_wechat_state, "field 'wechatStateView'");
        view = finder.findRequiredView(source, R.id.pay_way_alipay_root, "field 'alipayRootView' and method 'onAlipayRootClick'");
        target.alipayRootView = finder.castView(view, R.id.pay_way_alipay_root, "field 'alipayRootView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAlipayRootClick();
            }
        });
        target.alipayStateView = finder.castView(finder.findRequiredView(source, R.id.pay_way_alipay_state, "field 'alipayStateView'"), R.id.pay_way_alipay_state, "field 'alipayStateView'");
        view = finder.findRequiredView(source, R.id.pay_way_enterprise_root, "field 'enterPriseRoot' and method 'onEnterPriseClick'");
        target.enterPriseRoot = finder.castView(view, R.id.pay_way_enterprise_root, "field 'enterPriseRoot'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onEnterPriseClick();
            }
        });
        // Pay button taps go to onPayButtonClick, which asks the presenter to create a payment.
        view = finder.findRequiredView(source, R.id.payButton, "field 'payButton' and method 'onPayButtonClick'");
        target.payButton = finder.castView(view, R.id.payButton, "field 'payButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPayButtonClick();
            }
        });
        target.couponLabelView = finder.castView(finder.findRequiredView(source, R.id.pay_way_coupon_label, "field 'couponLabelView'"), R.id.pay_way_coupon_label, "field 'couponLabelView'");
        // The intercity route views are bound even when hidden, since bindOrder switches between
        // this container and the regular route container at runtime.
        target.mLlInterCityRoute = finder.castView(finder.findRequiredView(source, R.id.pay_order_route_info_intercity_container, "field 'mLlInterCityRoute'"), R.id.pay_order_route_info_intercity_container, "field 'mLlInterCityRoute'");
        target.mLlOrderRouteInfo = finder.castView(finder.findRequiredView(source, R.id.pry_order_route_info_container, "field 'mLlOrderRouteInfo'"), R.id.pry_order_route_info_container, "field 'mLlOrderRouteInfo'");
        target.mTvInterCityStartTime = finder.castView(finder.findRequiredView(source, R.id.pay_order_route_info_intercity_tv_starttime, "field 'mTvInterCityStartTime'"), R.id.pay_order_route_info_intercity_tv_starttime, "field 'mTvInterCityStartTime'");
        target.mTvInterCityEndTime = finder.castView(finder.findRequiredView(source, R.id.pay_order_route_info_intercity_tv_end_time, "field 'mTvInterCityEndTime'"), R.id.pay_order_route_info_intercity_tv_end_time, "field 'mTvInterCityEndTime'");
        target.mTvInterCityStartCity = finder.castView(finder.findRequiredView(source, R.id.pay_order_route_info_intercity_tv_start_city, "field 'mTvInterCityStartCity'"), R.id.pay_order_route_info_intercity_tv_start_city, "field 'mTvInterCityStartCity'");
        target.mTvInterCityEndCity = finder.castView(finder.findRequiredView(source, R.id.pay_order_route_info_intercity_tv_end_city, "field 'mTvInterCityEndCity'"), R.id.pay_order_route_info_intercity_tv_end_city, "field 'mTvInterCityEndCity'");
        target.mTvInterCityStartStation = finder.castView(finder.findRequiredView(source, R.id.pay_order_route_info_intercity_tv_start_station, "field 'mTvInterCityStartStation'"), R.id.pay_order_route_info_intercity_tv_start_station, "field 'mTvInterCityStartStation'");
        target.mTvInterCityEndStation = finder.castView(finder.findRequiredView(source, R.id.pay_order_route_info_intercity_tv_end_station, "field 'mTvInterCityEndStation'"), R.id.pay_order_route_info_intercity_tv_end_station, "field 'mTvInterCityEndStation'");
        target.mTvPayWayEnterPriseName = finder.castView(finder.findRequiredView(source, R.id.pay_way_tv_enterprise_name, "field 'mTvPayWayEnterPriseName'"), R.id.pay_way_tv_enterprise_name, "field 'mTvPayWayEnterPriseName'");
    }

    /**
     * Sets back to null each of the fields that bind assigned, so the target holds no references
     * to the layout's views after unbinding.
     */
    @Override
    public void unbind(T target) {
        target.startStationNameView = null;
        target.endStationNameView = null;
        target.arrivalTimeView = null;
        target.orderItemRecyclerView = null;
        target.totalDaysView = null;
        target.totalPriceView = null;
        target.couponRootView = null;
        target.wechatRootView = null;
        target.wechatStateView = null;
        target.alipayRootView = null;
        target.alipayStateView = null;
        target.enterPriseRoot = null;
        target.payButton = null;
        target.couponLabelView = null;
        target.mLlInterCityRoute = null;
        target.mLlOrderRouteInfo = null;
        target.mTvInterCityStartTime = null;
        target.mTvInterCityEndTime = null;
        target.mTvInterCityStartCity = null;
        target.mTvInterCityEndCity = null;
        target.mTvInterCityStartStation = null;
        target.mTvInterCityEndStation = null;
        target.mTvPayWayEnterPriseName = null;
    }
}
