/*
 * Fills PayActivity's view fields from the layout and wires six tappable views to its handler
 * methods. Each tappable view is found once, cast into its target field and also stored in a
 * private field of this binding. Each is then given a DebouncingOnClickListener that calls the
 * matching PayActivity method. unbind nulls every target field and then uses those stored views to
 * remove the listeners, because the target's fields are already null by then; a second unbind
 * throws IllegalStateException.
 */
package net.welnobex.ydbus.module.common.pay;

import android.view.View;
import android.widget.FrameLayout;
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

public class PayActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared first in unbind, which makes it the guard against a
     * second unbind.
     */
    private PayActivity target;

    /**
     * Kept apart from the target's fields so that unbind can still reach these views after it has
     * nulled the target's references.
     */
    private View couponRootClick;
    private View wechatRootClick;
    private View alipayRootClick;
    private View enterpriseRootClick;
    private View faceRootClick;
    private View payButtonClick;

    @UiThread
    public PayActivity_ViewBinding(PayActivity target) {
        // Uses the activity's decor view as the search root, so every id looked up below must be
        // in the activity's window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PayActivity_ViewBinding(final PayActivity target, View source) {
        this.target = target;

        // Each required lookup throws when the id is missing or the view is not of the given
        // class, and the quoted field name appears in the message.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.totalDaysView = Utils.findRequiredViewAsType(source, R.id.totalDaysView, "field 'totalDaysView'", TextView.class);
        target.mOriginalPrice = Utils.findRequiredViewAsType(source, R.id.origin_price, "field 'mOriginalPrice'", TextView.class);
        target.totalPriceView = Utils.findRequiredViewAsType(source, R.id.totalPriceView, "field 'totalPriceView'", TextView.class);
        target.mTotalPriceLabel = Utils.findRequiredViewAsType(source, R.id.totalPriceLabel, "field 'mTotalPriceLabel'", TextView.class);
        target.mOriginPriceDivide = Utils.findRequiredViewAsType(source, R.id.origin_price_divide, "field 'mOriginPriceDivide'", TextView.class);
        // A single local is reused for each clickable view, holding it through lookup, cast and
        // listener setup.
        View view;
        // The description names both the field and the handler, so a missing id reports both of
        // them.
        view = Utils.findRequiredView(source, R.id.pay_way_coupon_root, "field 'couponRootView' and method 'onCouponRootClick'");
        // castView checks the class of the view that was already found instead of searching again.
        target.couponRootView = Utils.castView(view, R.id.pay_way_coupon_root, "field 'couponRootView'", RelativeLayout.class);
        couponRootClick = view;
        // Debouncing drops rapid repeated taps, so a burst of taps calls onCouponRootClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCouponRootClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.pay_way_wechat_root, "field 'wechatRootView' and method 'onWechatRootClick'");
        target.wechatRootView = Utils.castView(view, R.id.pay_way_wechat_root, "field 'wechatRootView'", RelativeLayout.class);
        wechatRootClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onWechatRootClick();
            }
        });
        // The state icons are display-only; taps on their rows go through the root listeners.
        target.wechatStateView = Utils.findRequiredViewAsType(source, R.id.pay_way_wechat_state, "field 'wechatStateView'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.pay_way_alipay_root, "field 'alipayRootView' and method 'onAlipayRootClick'");
        target.alipayRootView = Utils.castView(view, R.id.pay_way_alipay_root, "field 'alipayRootView'", RelativeLayout.class);
        alipayRootClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAlipayRootClick();
            }
        });
        target.alipayStateView = Utils.findRequiredViewAsType(source, R.id.pay_way_alipay_state, "field 'alipayStateView'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.pay_way_enterprise_root, "field 'enterPriseRoot' and method 'onEnterPriseClick'");
        target.enterPriseRoot = Utils.castView(view, R.id.pay_way_enterprise_root, "field 'enterPriseRoot'", RelativeLayout.class);
        enterpriseRootClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onEnterPriseClick();
            }
        });
        // The enterprise reason view is bound only as a field and gets no listener.
        target.mEnterpriseReson = Utils.findRequiredViewAsType(source, R.id.pay_way_tv_enterprise_reason, "field 'mEnterpriseReson'", TextView.class);
        view = Utils.findRequiredView(source, R.id.pay_way_face_root, "field 'mFaceRoot' and method 'onFaceRootClick'");
        target.mFaceRoot = Utils.castView(view, R.id.pay_way_face_root, "field 'mFaceRoot'", RelativeLayout.class);
        faceRootClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFaceRootClick();
            }
        });
        target.mFaceReasonView = Utils.findRequiredViewAsType(source, R.id.tv_face_reason, "field 'mFaceReasonView'", TextView.class);
        target.mFaceSelectView = Utils.findRequiredViewAsType(source, R.id.ic_face_select, "field 'mFaceSelectView'", ImageView.class);
        // The pay button is bound as a TextView, so any view in the layout whose class extends
        // TextView passes the cast.
        view = Utils.findRequiredView(source, R.id.payButton, "field 'payButton' and method 'onPayButtonClick'");
        target.payButton = Utils.castView(view, R.id.payButton, "field 'payButton'", TextView.class);
        payButtonClick = view;
        // Payment gets the same debouncing as the rows, so a double tap reaches onPayButtonClick
        // only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPayButtonClick();
            }
        });
        // The remaining lookups in this block fill display-only fields: the coupon texts, the
        // enterprise name, the szt container, the pay way root and the hint.
        target.couponLabelView = Utils.findRequiredViewAsType(source, R.id.pay_way_coupon_label, "field 'couponLabelView'", TextView.class);
        target.mCouponDescView = Utils.findRequiredViewAsType(source, R.id.pay_way_coupon_desc, "field 'mCouponDescView'", TextView.class);
        target.mTvPayWayEnterPriseName = Utils.findRequiredViewAsType(source, R.id.pay_way_tv_enterprise_name, "field 'mTvPayWayEnterPriseName'", TextView.class);
        target.mFlSZTContainer = Utils.findRequiredViewAsType(source, R.id.pay_szt_container, "field 'mFlSZTContainer'", FrameLayout.class);
        target.mLlPayWayRoot = Utils.findRequiredViewAsType(source, R.id.pay_way_root, "field 'mLlPayWayRoot'", LinearLayout.class);
        target.sztHint = Utils.findRequiredViewAsType(source, R.id.szt_hint, "field 'sztHint'", LinearLayout.class);


        //行程信息
        target.mStartStationNameView = Utils.findRequiredViewAsType(source, R.id.startStationNameView, "field 'mStartStationNameView'", TextView.class);
        // These trip fields are required like all the others, so the layout must keep every one of
        // these ids.
        target.mEndStationNameView = Utils.findRequiredViewAsType(source, R.id.endStationNameView, "field 'mEndStationNameView'", TextView.class);
        target.orderPayStartTime = Utils.findRequiredViewAsType(source, R.id.order_pay_start_time, "field 'orderPayStartTime'", TextView.class);
        target.orderLineNo = Utils.findRequiredViewAsType(source, R.id.order_line_no, "field 'orderLineNo'", TextView.class);
        // Only the RecyclerView reference is bound here; no adapter or layout manager is attached.
        target.mRecyclerViewOrderDay = Utils.findRequiredViewAsType(source, R.id.order_detail_recycle_view_day, "field 'mRecyclerViewOrderDay'", RecyclerView.class);
        target.mTvNotHaveTicket = Utils.findRequiredViewAsType(source, R.id.order_detail_tv_no_ticket, "field 'mTvNotHaveTicket'", TextView.class);

        // These two are bound last and are also the last fields cleared in unbind.
        target.ticketTotalPrice = Utils.findRequiredViewAsType(source, R.id.ticket_total_price, "field 'ticketTotalPrice'", TextView.class);
        target.icEnterpriseSelect = Utils.findRequiredViewAsType(source, R.id.ic_enterprise_select, "field 'icEnterpriseSelect'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local so that the fields can still be nulled after this.target is reset.
        PayActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each field bound in the constructor is nulled here, releasing the activity's references
        // to the views.
        target.mToolbar = null;
        target.totalDaysView = null;
        target.mOriginalPrice = null;
        target.totalPriceView = null;
        target.mTotalPriceLabel = null;
        target.mOriginPriceDivide = null;
        target.couponRootView = null;
        target.wechatRootView = null;
        target.wechatStateView = null;
        target.alipayRootView = null;
        target.alipayStateView = null;
        target.enterPriseRoot = null;
        target.mEnterpriseReson = null;
        target.mFaceRoot = null;
        target.mFaceReasonView = null;
        target.mFaceSelectView = null;
        target.payButton = null;
        target.couponLabelView = null;
        target.mCouponDescView = null;
        target.mTvPayWayEnterPriseName = null;
        target.mFlSZTContainer = null;
        target.mLlPayWayRoot = null;
        target.sztHint = null;

        target.mStartStationNameView = null;
        target.mEndStationNameView = null;
        target.orderPayStartTime = null;
        target.orderLineNo = null;
        target.mRecyclerViewOrderDay = null;
        target.mTvNotHaveTicket = null;
        target.ticketTotalPrice = null;
        target.icEnterpriseSelect = null;

        // Listeners are removed after the fields are nulled, which works only because these views
        // were saved in this binding's own fields; removing them drops the anonymous listeners and
        // the target they capture.
        couponRootClick.setOnClickListener(null);
        couponRootClick = null;
        wechatRootClick.setOnClickListener(null);
        wechatRootClick = null;
        alipayRootClick.setOnClickListener(null);
        alipayRootClick = null;
        enterpriseRootClick.setOnClickListener(null);
        enterpriseRootClick = null;
        faceRootClick.setOnClickListener(null);
        faceRootClick = null;
        payButtonClick.setOnClickListener(null);
        payButtonClick = null;

    }
}
