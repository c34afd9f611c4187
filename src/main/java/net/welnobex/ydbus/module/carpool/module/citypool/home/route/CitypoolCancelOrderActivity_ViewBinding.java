/*
 * Binds the cancel-order screen's views onto the fields of a CitypoolCancelOrderActivity and sends
 * clicks on three of them to the activity's single onClick method. The constructor looks up every
 * required view, casts it and stores it in the target, and attaches a debounced click listener to
 * the tips layout and the two buttons. unbind reverses this: it nulls every bound field, then
 * detaches the three listeners. The activity fields are usable only between construction and
 * unbind, and unbind may run at most once.
 */
package net.welnobex.ydbus.module.carpool.module.citypool.home.route;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.carpool.base.StateViewLayout;

/**
 * Implements Unbinder so the owner can release every view reference with one unbind call.
 */
public class CitypoolCancelOrderActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind; a null value marks the bindings as already cleared.
     */
    private CitypoolCancelOrderActivity target;

    /**
     * Keeps the three clickable views so that unbind can remove their listeners after the
     * activity's own fields are nulled.
     */
    private View relayoutTipsView;
    private View btnNotCancelView;
    private View btnRefundTicketView;

    @UiThread
    public CitypoolCancelOrderActivity_ViewBinding(CitypoolCancelOrderActivity target) {
        // Uses the window's decor view as the search root, so ids are resolved across the whole
        // window content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CitypoolCancelOrderActivity_ViewBinding(final CitypoolCancelOrderActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType finds the id under source and casts it. If the view is missing,
        // the quoted description is used in the exception message, so a layout without one of
        // these ids fails here rather than later.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mStateView = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'mStateView'", StateViewLayout.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmptyView'", ImageView.class);
        target.mDesc1 = Utils.findRequiredViewAsType(source, R.id.title_desc, "field 'mDesc1'", TextView.class);
        target.relayout_content = Utils.findRequiredViewAsType(source, R.id.relayout_content, "field 'relayout_content'", LinearLayout.class);
        // Found as a plain View first so the same reference can be cast into the field, kept for
        // unbinding and given a listener.
        View view = Utils.findRequiredView(source, R.id.relayout_tips, "field 'relayout_tips' and method 'onClick'");
        target.relayout_tips = Utils.castView(view, R.id.relayout_tips, "field 'relayout_tips'", RelativeLayout.class);
        relayoutTipsView = view;
        // The debouncing listener ignores further clicks on debounced views until the main thread
        // next runs, so a double tap reaches onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All three clickable views call the same target.onClick, which must tell them
                // apart by the clicked view.
                target.onClick(p0);
            }
        });
        View btn_not_cancel = Utils.findRequiredView(source, R.id.btn_not_cancel, "field 'btn_not_cancel' and method 'onClick'");
        target.btn_not_cancel = Utils.castView(btn_not_cancel, R.id.btn_not_cancel, "field 'btn_not_cancel'", TextView.class);
        btnNotCancelView = btn_not_cancel;
        btn_not_cancel.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View btn_rfund_ticket = Utils.findRequiredView(source, R.id.btn_refund_ticket, "field 'btn_refund_ticket' and method 'onClick'");
        target.btn_refund_ticket = Utils.castView(btn_rfund_ticket, R.id.btn_refund_ticket, "field 'btn_refund_ticket'", TextView.class);
        btnRefundTicketView = btn_rfund_ticket;
        btn_rfund_ticket.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // These four containers are bound as plain View with no cast, so any view type in the
        // layout is accepted.
        target.mLayoutDesc1 = Utils.findRequiredView(source, R.id.layout_desc_1, "field 'mLayoutDesc1'");
        target.mLayoutDesc2 = Utils.findRequiredView(source, R.id.layout_desc_2, "field 'mLayoutDesc2'");
        target.mLayoutDesc3 = Utils.findRequiredView(source, R.id.layout_desc_3, "field 'mLayoutDesc3'");
        target.mLayoutDesc4 = Utils.findRequiredView(source, R.id.layout_desc_4, "field 'mLayoutDesc4'");
        target.mDescView1 = Utils.findRequiredViewAsType(source, R.id.tv_desc_1, "field 'mDescView1'", TextView.class);
        target.mDescView2 = Utils.findRequiredViewAsType(source, R.id.tv_desc_2, "field 'mDescView2'", TextView.class);
        target.mDescView3 = Utils.findRequiredViewAsType(source, R.id.tv_desc_3, "field 'mDescView3'", TextView.class);
        target.mDescView4 = Utils.findRequiredViewAsType(source, R.id.tv_desc_4, "field 'mDescView4'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CitypoolCancelOrderActivity target = this.target;
        // A second unbind call throws instead of silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mToolbar = null;
        target.mStateView = null;
        target.mEmptyView = null;
        target.mDesc1 = null;
        target.relayout_content = null;
        target.relayout_tips = null;
        target.btn_not_cancel = null;
        target.btn_refund_ticket = null;
        target.mLayoutDesc1 = null;
        target.mLayoutDesc2 = null;
        target.mLayoutDesc3 = null;
        target.mLayoutDesc4 = null;
        target.mDescView1 = null;
        target.mDescView2 = null;
        target.mDescView3 = null;
        target.mDescView4 = null;

        // Each listener captures the activity as its final target, so removing them stops the
        // views from keeping the activity reachable.
        relayoutTipsView.setOnClickListener(null);
        relayoutTipsView = null;
        btnNotCancelView.setOnClickListener(null);
        btnNotCancelView = null;
        btnRefundTicketView.setOnClickListener(null);
        btnRefundTicketView = null;
    }
}
