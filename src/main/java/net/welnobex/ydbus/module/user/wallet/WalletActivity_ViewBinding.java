package net.welnobex.ydbus.module.user.wallet;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.widget.MoreItemView;

/**
 * Binds the views and clicks of WalletActivity.
 */
public class WalletActivity_ViewBinding implements Unbinder {
    private WalletActivity target;
    private View viewitem_bill;
    private View viewitem_coupon;

    @UiThread
    public WalletActivity_ViewBinding(final WalletActivity target, View source) {
        this.target = target;
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mItemCoupon = Utils.findRequiredViewAsType(source, R.id.item_coupon, "field 'mItemCoupon'", MoreItemView.class);
        View viewitem_bill = Utils.findRequiredView(source, R.id.item_bill, "method 'onClick'");
        this.viewitem_bill = viewitem_bill;
        viewitem_bill.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View viewitem_coupon = Utils.findRequiredView(source, R.id.item_coupon, "method 'onClick'");
        this.viewitem_coupon = viewitem_coupon;
        viewitem_coupon.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WalletActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mToolbar = null;
        target.mItemCoupon = null;
        viewitem_bill.setOnClickListener(null);
        viewitem_bill = null;
        viewitem_coupon.setOnClickListener(null);
        viewitem_coupon = null;
    }
}
