/*
 * Connects TicketDetailActivity to its layout through Butter Knife. The constructor finds each
 * view by id under a root view, casts it and stores it in the activity's field. It also gives
 * seven clickable views a debouncing listener that forwards to the activity's onClick. A lookup
 * that finds no view with the id, or a view of the wrong type, fails with an exception whose
 * message names the field. unbind undoes all of this by nulling every field and removing the
 * listeners, and it may be called only once per binding.
 */
package net.welnobex.ydbus.module.user.ticket.detail;

import android.view.View;
import android.widget.FrameLayout;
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
import net.welnobex.ydbus.base.StateViewLayout;
import net.welnobex.ydbus.module.user.ticket.detail.view.CheckTicketView;

public class TicketDetailActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity, set by the constructor and cleared by unbind, whose null check uses it
     * to detect a second call.
     */
    private TicketDetailActivity target;

    /**
     * This field and the six view fields below keep each clickable view, so unbind can still
     * detach its listener after the activity's own field has been nulled.
     */
    private View sztHelpView;

    private View helpView;

    private View showLineDetailView;

    private View ticketQRShareView;

    private View cancelReservedView;

    private View alterTicketView;

    private View refundTicketView;

    /**
     * Uses the window's decor view as the search root, so the activity's content view must already
     * be set, or the required lookups fail.
     */
    @UiThread
    public TicketDetailActivity_ViewBinding(TicketDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Lookups run in order and each must succeed, so the first missing or mistyped view stops
     * binding with only the earlier fields assigned and no listeners on the later views.
     */
    @UiThread
    public TicketDetailActivity_ViewBinding(final TicketDetailActivity target, View source) {
        this.target = target;

        // Reused for each clickable view: it holds the untyped lookup, so the same object gets
        // both the cast field and the click listener.
        View view;
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mStateView = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'mStateView'", StateViewLayout.class);
        target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.layout_main, "field 'mMainLayout'", LinearLayout.class);
        target.mTicketFlag = Utils.findRequiredViewAsType(source, R.id.ticket_flag, "field 'mTicketFlag'", TextView.class);
        target.mTicketLineNo = Utils.findRequiredViewAsType(source, R.id.ticket_line_no, "field 'mTicketLineNo'", TextView.class);
        target.mCheckTips = Utils.findRequiredViewAsType(source, R.id.check_tips, "field 'mCheckTips'", TextView.class);
        // The description names both the field and the onClick method, so a failed lookup reports
        // what the view was needed for.
        view = Utils.findRequiredView(source, R.id.szt_help, "field 'mSztHelp' and method 'onClick'");
        target.mSztHelp = Utils.castView(view, R.id.szt_help, "field 'mSztHelp'", TextView.class);
        sztHelpView = view;
        // The debouncing listener ignores clicks that come in quick succession, so a fast double
        // tap runs onClick once. All seven clickable views route to the same onClick, which
        // receives the clicked view to tell them apart.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.help, "field 'mHelp' and method 'onClick'");
        target.mHelp = Utils.castView(view, R.id.help, "field 'mHelp'", TextView.class);
        helpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mTicketStartStation = Utils.findRequiredViewAsType(source, R.id.ticket_start_station, "field 'mTicketStartStation'", TextView.class);
        target.mTicketEndStation = Utils.findRequiredViewAsType(source, R.id.ticket_end_station, "field 'mTicketEndStation'", TextView.class);
        target.mTicketStartTime = Utils.findRequiredViewAsType(source, R.id.ticket_start_time, "field 'mTicketStartTime'", TextView.class);
        target.mTicketStartDate = Utils.findRequiredViewAsType(source, R.id.ticket_start_date, "field 'mTicketStartDate'", TextView.class);
        target.mTicketBusNo = Utils.findRequiredViewAsType(source, R.id.ticket_bus_no, "field 'mTicketBusNo'", TextView.class);
        view = Utils.findRequiredView(source, R.id.show_line_detail, "field 'mShowLineDetailView' and method 'onClick'");
        target.mShowLineDetailView = Utils.castView(view, R.id.show_line_detail, "field 'mShowLineDetailView'", TextView.class);
        showLineDetailView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mTicketDriverName = Utils.findRequiredViewAsType(source, R.id.ticket_driver_name, "field 'mTicketDriverName'", TextView.class);
        target.mTicketIvQrCode = Utils.findRequiredViewAsType(source, R.id.adapter_user_ticket_iv_qr_code, "field 'mTicketIvQrCode'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.adapter_user_ticket_ll_share, "field 'mTicketQRShare' and method 'onClick'");
        target.mTicketQRShare = Utils.castView(view, R.id.adapter_user_ticket_ll_share, "field 'mTicketQRShare'", LinearLayout.class);
        ticketQRShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mTicketQrcodeLayout = Utils.findRequiredViewAsType(source, R.id.adapter_user_ticket_rl_qrcode, "field 'mTicketQrcodeLayout'", RelativeLayout.class);
        // Bound as a plain View with no cast, so a view of any type with this id is accepted.
        target.mTicketValidateBg = Utils.findRequiredView(source, R.id.adapter_user_ticket_validarea_bg, "field 'mTicketValidateBg'");
        target.mTicketValidateCode = Utils.findRequiredViewAsType(source, R.id.ticket_validate_code, "field 'mTicketValidateCode'", TextView.class);
        target.mTicketFlValidArea = Utils.findRequiredViewAsType(source, R.id.adapter_user_ticket_fl_valid_area, "field 'mTicketFlValidArea'", RelativeLayout.class);
        target.mTicketValidateCodeLayout = Utils.findRequiredViewAsType(source, R.id.layout_ticket_validate_code, "field 'mTicketValidateCodeLayout'", RelativeLayout.class);
        // The view with this id must be a CheckTicketView, or the cast fails.
        target.mOpenTicketView = Utils.findRequiredViewAsType(source, R.id.open_ticket_view, "field 'mOpenTicketView'", CheckTicketView.class);
        target.mTicketExpiredImg = Utils.findRequiredViewAsType(source, R.id.ticket_img_expired, "field 'mTicketExpiredImg'", ImageView.class);
        target.mTicketCheckedImg = Utils.findRequiredViewAsType(source, R.id.ticket_img_checked, "field 'mTicketCheckedImg'", ImageView.class);
        target.mNormalTicketLayout = Utils.findRequiredViewAsType(source, R.id.layout_normal_ticket, "field 'mNormalTicketLayout'", FrameLayout.class);
        target.mTicketSztDate = Utils.findRequiredViewAsType(source, R.id.adapter_user_ticket_szt_date, "field 'mTicketSztDate'", TextView.class);
        target.mSZTCardNum = Utils.findRequiredViewAsType(source, R.id.ticket_szt_card, "field 'mSZTCardNum'", TextView.class);
        target.mSZTTicketLayout = Utils.findRequiredViewAsType(source, R.id.layout_szt_ticket, "field 'mSZTTicketLayout'", FrameLayout.class);
        // Like mTicketValidateBg, these two fields are kept as untyped views.
        target.mLayoutBottom = Utils.findRequiredView(source, R.id.layout_bottom, "field 'mLayoutBottom'");
        target.mOperationLayout = Utils.findRequiredView(source, R.id.operation_layout, "field 'mOperationLayout'");
        // The three ticket operation buttons are wired the same way as the help and share views
        // above.
        view = Utils.findRequiredView(source, R.id.cancel_reserved, "field 'mCancelReserved' and method 'onClick'");
        target.mCancelReserved = Utils.castView(view, R.id.cancel_reserved, "field 'mCancelReserved'", TextView.class);
        cancelReservedView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.alter_ticket, "field 'mAlterTicket' and method 'onClick'");
        target.mAlterTicket = Utils.castView(view, R.id.alter_ticket, "field 'mAlterTicket'", TextView.class);
        alterTicketView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.refund_ticket, "field 'mRefundTicket' and method 'onClick'");
        target.mRefundTicket = Utils.castView(view, R.id.refund_ticket, "field 'mRefundTicket'", TextView.class);
        refundTicketView = view;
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
        TicketDetailActivity target = this.target;
        // A second unbind on the same binding throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so the binding no longer holds the activity even if a later
        // step throws.
        this.target = null;

        // Nulling the activity's view fields lets the views be collected while the activity object
        // is still alive; code that reads these fields after unbind gets null.
        target.mToolbar = null;
        target.mStateView = null;
        target.mMainLayout = null;
        target.mTicketFlag = null;
        target.mTicketLineNo = null;
        target.mCheckTips = null;
        target.mSztHelp = null;
        target.mHelp = null;
        target.mTicketStartStation = null;
        target.mTicketEndStation = null;
        target.mTicketStartTime = null;
        target.mTicketStartDate = null;
        target.mTicketBusNo = null;
        target.mShowLineDetailView = null;
        target.mTicketDriverName = null;
        target.mTicketIvQrCode = null;
        target.mTicketQRShare = null;
        target.mTicketQrcodeLayout = null;
        target.mTicketValidateBg = null;
        target.mTicketValidateCode = null;
        target.mTicketFlValidArea = null;
        target.mTicketValidateCodeLayout = null;
        target.mOpenTicketView = null;
        target.mTicketExpiredImg = null;
        target.mTicketCheckedImg = null;
        target.mNormalTicketLayout = null;
        target.mTicketSztDate = null;
        target.mSZTCardNum = null;
        target.mSZTTicketLayout = null;
        target.mLayoutBottom = null;
        target.mOperationLayout = null;
        target.mCancelReserved = null;
        target.mAlterTicket = null;
        target.mRefundTicket = null;

        // Each listener captured the activity, so removing it breaks the view's reference path
        // back to the activity; the binding's own view references are cleared right after.
        sztHelpView.setOnClickListener(null);
        sztHelpView = null;
        helpView.setOnClickListener(null);
        helpView = null;
        showLineDetailView.setOnClickListener(null);
        showLineDetailView = null;
        ticketQRShareView.setOnClickListener(null);
        ticketQRShareView = null;
        cancelReservedView.setOnClickListener(null);
        cancelReservedView = null;
        alterTicketView.setOnClickListener(null);
        alterTicketView = null;
        refundTicketView.setOnClickListener(null);
        refundTicketView = null;
    }
}
