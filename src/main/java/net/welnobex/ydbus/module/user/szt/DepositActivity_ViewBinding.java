package net.welnobex.ydbus.module.user.szt;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

/**
 * Binds the views and clicks of DepositActivity.
 */
public class DepositActivity_ViewBinding implements Unbinder {
    private DepositActivity target;
    private View viewaccept;
    private View viewpay;
    private View viewprotocol;
    private View viewpay_way_wechat_root;
    private View viewpay_way_alipay_root;
    private View viewread_protocol;

    @UiThread
    public DepositActivity_ViewBinding(final DepositActivity target, View source) {
        this.target = target;
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mPay = Utils.findRequiredViewAsType(source, R.id.pay, "field 'mPay'", TextView.class);
        target.mProtocol = Utils.findRequiredViewAsType(source, R.id.protocol, "field 'mProtocol'", ImageView.class);
        target.mPayWayWechatState = Utils.findRequiredViewAsType(source, R.id.pay_way_wechat_state, "field 'mPayWayWechatState'", ImageView.class);
        target.mPayWayAlipayState = Utils.findRequiredViewAsType(source, R.id.pay_way_alipay_state, "field 'mPayWayAlipayState'", ImageView.class);
        View viewaccept = Utils.findRequiredView(source, R.id.accept, "method 'onClick'");
        this.viewaccept = viewaccept;
        viewaccept.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View viewpay = Utils.findRequiredView(source, R.id.pay, "method 'onClick'");
        this.viewpay = viewpay;
        viewpay.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View viewprotocol = Utils.findRequiredView(source, R.id.protocol, "method 'onClick'");
        this.viewprotocol = viewprotocol;
        viewprotocol.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View viewpay_way_wechat_root = Utils.findRequiredView(source, R.id.pay_way_wechat_root, "method 'onClick'");
        this.viewpay_way_wechat_root = viewpay_way_wechat_root;
        viewpay_way_wechat_root.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View viewpay_way_alipay_root = Utils.findRequiredView(source, R.id.pay_way_alipay_root, "method 'onClick'");
        this.viewpay_way_alipay_root = viewpay_way_alipay_root;
        viewpay_way_alipay_root.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View viewread_protocol = Utils.findRequiredView(source, R.id.read_protocol, "method 'onClick'");
        this.viewread_protocol = viewread_protocol;
        viewread_protocol.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DepositActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mToolbar = null;
        target.mPay = null;
        target.mProtocol = null;
        target.mPayWayWechatState = null;
        target.mPayWayAlipayState = null;
        viewaccept.setOnClickListener(null);
        viewaccept = null;
        viewpay.setOnClickListener(null);
        viewpay = null;
        viewprotocol.setOnClickListener(null);
        viewprotocol = null;
        viewpay_way_wechat_root.setOnClickListener(null);
        viewpay_way_wechat_root = null;
        viewpay_way_alipay_root.setOnClickListener(null);
        viewpay_way_alipay_root = null;
        viewread_protocol.setOnClickListener(null);
        viewread_protocol = null;
    }
}
