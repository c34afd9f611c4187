/*
 * Wires the activity's layout into its view fields and routes clicks on four views to the
 * activity's single onClick method. The constructor looks up each view by id under a root view,
 * stores it on the target and, for the clickable ones, keeps a private reference and installs a
 * debouncing listener. unbind reverses all of it: it nulls the target's fields and detaches the
 * listeners. It must run once after construction; a second call throws.
 */
package net.welnobex.ydbus.module.shuttle.bus.pay;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class ShuttlePayOldActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; a null value is how unbind detects that the
     * bindings were already cleared.
     */
    private ShuttlePayOldActivity target;

    /**
     * The clickable views are kept here as well as on the target, so unbind can still detach their
     * listeners after it has nulled the target's fields.
     */
    private View wechatRootClickView;
    private View alipayRootClickView;
    private View payButtonClickView;
    private View couponRootClickView;

    @UiThread
    public ShuttlePayOldActivity_ViewBinding(ShuttlePayOldActivity target) {
        // Searches under the window's decor view, so the activity's content view must already be
        // set before this runs, or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShuttlePayOldActivity_ViewBinding(final ShuttlePayOldActivity target, View source) {
        this.target = target;

        // Each required lookup throws IllegalStateException if the id is missing or the view has
        // another type; the quoted string only names the field in that message.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.totalDaysView = Utils.findRequiredViewAsType(source, R.id.totalDaysView, "field 'totalDaysView'", TextView.class);
        target.mOriginalPrice = Utils.findRequiredViewAsType(source, R.id.origin_price, "field 'mOriginalPrice'", TextView.class);
        target.totalPriceView = Utils.findRequiredViewAsType(source, R.id.totalPriceView, "field 'totalPriceView'", TextView.class);

        target.mTotalPriceLabel = Utils.findRequiredViewAsType(source, R.id.totalPriceLabel, "field 'mTotalPriceLabel'", TextView.class);
        target.mOriginPriceDivide = Utils.findRequiredViewAsType(source, R.id.origin_price_divide, "field 'mOriginPriceDivide'", TextView.class);
        View view;
        // The same view is both cast into a field and given a listener, which is why the
        // description names both the field and onClick.
        view = Utils.findRequiredView(source, R.id.pay_way_wechat_root, "field 'wechatRootView' and method 'onClick'");
        target.wechatRootView = Utils.castView(view, R.id.pay_way_wechat_root, "field 'wechatRootView'", RelativeLayout.class);
        wechatRootClickView = view;
        // All four listeners forward to the one target.onClick, so that method has to tell the
        // views apart, for example by their id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        target.wechatStateView = Utils.findRequiredViewAsType(source, R.id.pay_way_wechat_state, "field 'wechatStateView'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.pay_way_alipay_root, "field 'alipayRootView' and method 'onClick'");
        target.alipayRootView = Utils.castView(view, R.id.pay_way_alipay_root, "field 'alipayRootView'", RelativeLayout.class);
        alipayRootClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.alipayStateView = Utils.findRequiredViewAsType(source, R.id.pay_way_alipay_state, "field 'alipayStateView'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.payButton, "field 'payButton' and method 'onClick'");
        target.payButton = Utils.castView(view, R.id.payButton, "field 'payButton'", TextView.class);
        payButtonClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mLlPayWayRoot = Utils.findRequiredViewAsType(source, R.id.pay_way_root, "field 'mLlPayWayRoot'", LinearLayout.class);
        target.mCouponLabelView = Utils.findRequiredViewAsType(source, R.id.pay_way_coupon_label, "field 'mCouponLabelView'", TextView.class);
        target.mStartStationNameView = Utils.findRequiredViewAsType(source, R.id.startStationNameView, "field 'mStartStationNameView'", TextView.class);
        target.mEndStationNameView = Utils.findRequiredViewAsType(source, R.id.endStationNameView, "field 'mEndStationNameView'", TextView.class);

        target.orderPayStartTime = Utils.findRequiredViewAsType(source, R.id.order_pay_start_time, "field 'orderPayStartTime'", TextView.class);
        target.orderLineNo = Utils.findRequiredViewAsType(source, R.id.order_line_no, "field 'orderLineNo'", TextView.class);
        target.mRecyclerViewOrderDay = Utils.findRequiredViewAsType(source, R.id.order_detail_recycle_view_day, "field 'mRecyclerViewOrderDay'", RecyclerView.class);
        target.mTvNotHaveTicket = Utils.findRequiredViewAsType(source, R.id.order_detail_tv_no_ticket, "field 'mTvNotHaveTicket'", TextView.class);
        target.ticketTotalPrice = Utils.findRequiredViewAsType(source, R.id.ticket_total_price, "field 'ticketTotalPrice'", TextView.class);


        // The coupon row gets only a click listener; no field on the target receives it, so this
        // private reference is the only handle unbind has.
        view = Utils.findRequiredView(source, R.id.pay_way_coupon_root, "method 'onClick'");
        couponRootClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ShuttlePayOldActivity target = this.target;
        // Guards against a second unbind, which would otherwise fail later on the already-nulled
        // click views.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the reference first makes any repeat call hit the guard above.
        this.target = null;

        target.mToolbar = null;
        target.totalDaysView = null;
        target.mOriginalPrice = null;
        target.totalPriceView = null;
        target.mTotalPriceLabel = null;
        target.mOriginPriceDivide = null;
        target.wechatRootView = null;
        target.wechatStateView = null;
        target.alipayRootView = null;
        target.alipayStateView = null;
        target.payButton = null;
        target.mLlPayWayRoot = null;
        target.mCouponLabelView = null;
        target.mStartStationNameView = null;

        target.mEndStationNameView = null;
        target.orderPayStartTime = null;
        target.orderLineNo = null;
        target.mRecyclerViewOrderDay = null;
        target.mTvNotHaveTicket = null;
        target.ticketTotalPrice = null;
        // The anonymous listeners capture the target, so removing them drops the views' references
        // to the activity.
        wechatRootClickView.setOnClickListener(null);
        wechatRootClickView = null;
        alipayRootClickView.setOnClickListener(null);
        alipayRootClickView = null;
        payButtonClickView.setOnClickListener(null);
        payButtonClickView = null;

        couponRootClickView.setOnClickListener(null);
        couponRootClickView = null;

    }
}
