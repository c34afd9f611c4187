/*
 * Looks up the payment screen's views by id, stores them in the target activity's fields, and
 * wires four tappable views to the activity's single onClick. The views cover the outbound trip, a
 * reverse-trip group, coupon and price lines, the coupon, Alipay and WeChat pay rows, and a
 * refund-rule link. The constructor must run once after the layout exists. unbind clears every
 * field, then detaches the four listeners, and throws if called a second time.
 */
package net.welnobex.ydbus.module.shuttle.bus.pay;

import android.view.View;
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

public class ShuttlePayActivity_ViewBinding implements Unbinder {
    private ShuttlePayActivity target;

    /**
     * These four references exist so unbind can remove the listeners; the refund-rule view has no
     * activity field at all.
     */
    private View payWayCouponRootView;
    private View payWayAlipayRootView;
    private View payWayWechatRootView;
    private View payRefundRuleView;

    @UiThread
    public ShuttlePayActivity_ViewBinding(ShuttlePayActivity target) {
        // Uses the decor view as the search root, so the whole window is searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShuttlePayActivity_ViewBinding(final ShuttlePayActivity target, View source) {
        this.target = target;

        // A required lookup throws when the id is missing or the view is not of the given class;
        // the quoted text names the field in the message.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.totalDaysView = Utils.findRequiredViewAsType(source, R.id.totalDaysView, "field 'totalDaysView'", TextView.class);
        target.tvRealPrice = Utils.findRequiredViewAsType(source, R.id.tv_real_price, "field 'tvRealPrice'", TextView.class);
        // The pay button is bound as a TextView, so its view in the layout must be a TextView or a
        // subclass.
        target.payButton = Utils.findRequiredViewAsType(source, R.id.payButton, "field 'payButton'", TextView.class);
        target.mCouponLabelView = Utils.findRequiredViewAsType(source, R.id.pay_way_coupon_label, "field 'mCouponLabelView'", TextView.class);
        target.mStartStationNameView = Utils.findRequiredViewAsType(source, R.id.startStationNameView, "field 'mStartStationNameView'", TextView.class);
        target.mEndStationNameView = Utils.findRequiredViewAsType(source, R.id.endStationNameView, "field 'mEndStationNameView'", TextView.class);
        target.orderPayStartTime = Utils.findRequiredViewAsType(source, R.id.order_pay_start_time, "field 'orderPayStartTime'", TextView.class);
        target.orderLineNo = Utils.findRequiredViewAsType(source, R.id.order_line_no, "field 'orderLineNo'", TextView.class);
        target.ticketPersonNum = Utils.findRequiredViewAsType(source, R.id.buy_ticket_person_num, "field 'ticketPersonNum'", TextView.class);
        // The reverse-trip views are required too, so the layout must always contain them.
        target.reverseTicketPersonNum = Utils.findRequiredViewAsType(source, R.id.reverse_ticket_person_num, "field 'reverseTicketPersonNum'", TextView.class);
        // Outbound and reverse ticket days each have their own RecyclerView.
        target.mRecyclerViewOrderDay = Utils.findRequiredViewAsType(source, R.id.order_detail_recycle_view_day, "field 'mRecyclerViewOrderDay'", RecyclerView.class);
        target.mTvNotHaveTicket = Utils.findRequiredViewAsType(source, R.id.order_detail_tv_no_ticket, "field 'mTvNotHaveTicket'", TextView.class);
        target.ticketTotalPrice = Utils.findRequiredViewAsType(source, R.id.ticket_total_price, "field 'ticketTotalPrice'", TextView.class);
        // Bound as a plain View, so its class is not checked.
        target.reverseLayout = Utils.findRequiredView(source, R.id.reverse_layout, "field 'reverseLayout'");
        target.tvReverseOrderLineNO = Utils.findRequiredViewAsType(source, R.id.reverse_order_line_no, "field 'tvReverseOrderLineNO'", TextView.class);
        target.tvReverseStartStationName = Utils.findRequiredViewAsType(source, R.id.reverseStartStationNameView, "field 'tvReverseStartStationName'", TextView.class);
        target.tvReverseEndStationName = Utils.findRequiredViewAsType(source, R.id.reverseEndStationNameView, "field 'tvReverseEndStationName'", TextView.class);
        target.tvReverseOrderPayStartTime = Utils.findRequiredViewAsType(source, R.id.reverse_order_pay_start_time, "field 'tvReverseOrderPayStartTime'", TextView.class);
        target.reverseRecycleView = Utils.findRequiredViewAsType(source, R.id.reverse_order_detail_recycle_view_day, "field 'reverseRecycleView'", RecyclerView.class);
        target.tvReverseTicketLabel = Utils.findRequiredViewAsType(source, R.id.reverse_ticket_label, "field 'tvReverseTicketLabel'", TextView.class);
        target.tvReverseTotalDaysView = Utils.findRequiredViewAsType(source, R.id.reverseTotalDaysView, "field 'tvReverseTotalDaysView'", TextView.class);
        target.tvReverseTotalPrice = Utils.findRequiredViewAsType(source, R.id.reverse_ticket_total_price, "field 'tvReverseTotalPrice'", TextView.class);
        target.tvCouponPrice = Utils.findRequiredViewAsType(source, R.id.tv_coupon_price, "field 'tvCouponPrice'", TextView.class);
        target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.total_price, "field 'tvTotalPrice'", TextView.class);
        // One local variable is reused for each view that needs both a field and a listener.
        View view;
        // The coupon row is stored untyped in the activity and kept here for unbinding.
        view = Utils.findRequiredView(source, R.id.pay_way_coupon_root, "field 'couponRootLayout' and method 'onClick'");
        target.couponRootLayout = view;
        payWayCouponRootView = view;
        // Every listener forwards the tapped view, so onClick must tell the rows apart by the view
        // it receives.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.pay_way_alipay_root, "field 'alipayRootView' and method 'onClick'");
        // The same view is fetched once. It goes through Utils.castView with RelativeLayout for the typed
        // field, while the untyped reference keeps the listener.
        target.alipayRootView = Utils.castView(view, R.id.pay_way_alipay_root, "field 'alipayRootView'", RelativeLayout.class);
        payWayAlipayRootView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.pay_way_wechat_root, "field 'wechatRootView' and method 'onClick'");
        // castView throws if the WeChat row is not a RelativeLayout, which would abort the rest of
        // the binding.
        target.wechatRootView = Utils.castView(view, R.id.pay_way_wechat_root, "field 'wechatRootView'", RelativeLayout.class);
        payWayWechatRootView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Both layouts are bound as plain Views with no listener.
        target.payWayLayout = Utils.findRequiredView(source, R.id.pay_way_root, "field 'payWayLayout'");
        target.couponPriceLayout = Utils.findRequiredView(source, R.id.coupon_price_layout, "field 'couponPriceLayout'");
        // The refund-rule view only gets a listener; the activity holds no field for it.
        view = Utils.findRequiredView(source, R.id.pay_refund_rule, "method 'onClick'");
        payRefundRuleView = view;
        // As with the other rows, DebouncingOnClickListener ignores a further click that comes
        // before the main looper has re-enabled clicks after the previous one.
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
        ShuttlePayActivity target = this.target;
        // A null target means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so a repeat call hits the check above.
        this.target = null;

        // Nulls every view field on the activity, so no view outlives the binding through it.
        target.mToolbar = null;
        target.totalDaysView = null;
        target.tvRealPrice = null;
        target.payButton = null;
        target.mCouponLabelView = null;
        target.mStartStationNameView = null;
        target.mEndStationNameView = null;
        target.orderPayStartTime = null;
        target.orderLineNo = null;
        target.ticketPersonNum = null;
        target.reverseTicketPersonNum = null;
        target.mRecyclerViewOrderDay = null;
        target.mTvNotHaveTicket = null;
        target.ticketTotalPrice = null;
        target.reverseLayout = null;
        target.tvReverseOrderLineNO = null;
        target.tvReverseStartStationName = null;
        target.tvReverseEndStationName = null;
        target.tvReverseOrderPayStartTime = null;
        target.reverseRecycleView = null;
        target.tvReverseTicketLabel = null;
        target.tvReverseTotalDaysView = null;
        target.tvReverseTotalPrice = null;
        target.tvCouponPrice = null;
        target.tvTotalPrice = null;
        target.couponRootLayout = null;
        target.alipayRootView = null;
        target.wechatRootView = null;
        target.payWayLayout = null;
        target.couponPriceLayout = null;

        // Removing each listener drops the anonymous class that references the activity; then the
        // reference itself is cleared.
        payWayCouponRootView.setOnClickListener(null);
        payWayCouponRootView = null;
        payWayAlipayRootView.setOnClickListener(null);
        payWayAlipayRootView = null;
        payWayWechatRootView.setOnClickListener(null);
        payWayWechatRootView = null;
        payRefundRuleView.setOnClickListener(null);
        payRefundRuleView = null;
    }
}
