/*
 * Binds the refund screen's view fields to views found by id, and connects the confirm button to
 * onConfirmClick. The button view is kept so that unbind can detach its listener. unbind nulls
 * every bound field, and a second call throws.
 */
package net.welnobex.ydbus.module.user.order.detail.refund.multi;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.StateViewLayout;

public class RefundTicketNewActivity_ViewBinding implements Unbinder {
    private RefundTicketNewActivity target;

    private View viewConfirmCancel;

    @UiThread
    public RefundTicketNewActivity_ViewBinding(RefundTicketNewActivity target) {
        // Uses the window's decor view as the root for all id lookups.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RefundTicketNewActivity_ViewBinding(final RefundTicketNewActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mStateView = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'mStateView'", StateViewLayout.class);
        // The confirm view is found once and used both for the mBtnConfirmCancel field and for the
        // click handler.
        View view = Utils.findRequiredView(source, R.id.cancel_order_btn_confirm, "field 'mBtnConfirmCancel' and method 'onConfirmClick'");
        target.mBtnConfirmCancel = Utils.castView(view, R.id.cancel_order_btn_confirm, "field 'mBtnConfirmCancel'", TextView.class);
        viewConfirmCancel = view;
        // The debouncing listener filters out rapid repeated clicks, so the confirm dialog is not
        // opened twice by one quick double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onConfirmClick();
            }
        });
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.refund_ticket_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.linearTips = Utils.findRequiredViewAsType(source, R.id.linear_tips, "field 'linearTips'", LinearLayout.class);
        target.refundTicketNum = Utils.findRequiredViewAsType(source, R.id.refund_ticket_num, "field 'refundTicketNum'", TextView.class);
        target.totalPriceView = Utils.findRequiredViewAsType(source, R.id.totalPriceView, "field 'totalPriceView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RefundTicketNewActivity target = this.target;
        // Clearing the target first makes a second call fail with this exception instead of
        // running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mStateView = null;
        target.mBtnConfirmCancel = null;
        target.mRecyclerView = null;
        target.linearTips = null;
        target.refundTicketNum = null;
        target.totalPriceView = null;

        // Detaching the listener stops the view from holding a reference to the activity through
        // the click handler.
        viewConfirmCancel.setOnClickListener(null);
        viewConfirmCancel = null;
    }
}
