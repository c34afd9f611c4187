/*
 * Binds AlterTicketActivity's views with ButterKnife. The constructor looks up each view by id
 * under the given root, casts it to the field's type, stores it on the activity and routes
 * confirm-button clicks to onConfirmAlter. unbind reverses this by nulling every bound field and
 * removing the click listener, and it may be called only once per binding.
 */
package net.welnobex.ydbus.module.user.order.detail.alter;

import android.view.View;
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

public class AlterTicketActivity_ViewBinding implements Unbinder {
    private AlterTicketActivity target;

    private View alterTicketBtnConfirmView;

    @UiThread
    public AlterTicketActivity_ViewBinding(AlterTicketActivity target) {
        // The one-argument form searches the activity's whole window through its decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AlterTicketActivity_ViewBinding(final AlterTicketActivity target, View source) {
        this.target = target;

        View view;
        // Each description string names the field, and the method where there is one. ButterKnife
        // uses it in the error it raises when the id is missing or the view has the wrong type.
        target.mStateView = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'mStateView'", StateViewLayout.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        view = Utils.findRequiredView(source, R.id.alter_ticket_btn_confirm, "field 'mAlterTicketBtnConfirm' and method 'onConfirmAlter'");
        target.mAlterTicketBtnConfirm = Utils.castView(view, R.id.alter_ticket_btn_confirm, "field 'mAlterTicketBtnConfirm'", TextView.class);
        // The button view is kept apart from the field so that unbind can detach its listener
        // after the field has been nulled.
        alterTicketBtnConfirmView = view;
        // The debouncing listener makes a quick double tap call onConfirmAlter once, so the
        // alteration request isn't sent twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onConfirmAlter();
            }
        });
        target.mAlterTicketLineStartTime = Utils.findRequiredViewAsType(source, R.id.alter_ticket_line_start_time, "field 'mAlterTicketLineStartTime'", TextView.class);
        target.mAlterTicketLineStartStation = Utils.findRequiredViewAsType(source, R.id.alter_ticket_line_start_station, "field 'mAlterTicketLineStartStation'", TextView.class);
        target.mAlterTicketLineEndStation = Utils.findRequiredViewAsType(source, R.id.alter_ticket_line_end_station, "field 'mAlterTicketLineEndStation'", TextView.class);
        target.mTicketList = Utils.findRequiredViewAsType(source, R.id.alter_ticket_rv_can_alter_ticket, "field 'mTicketList'", RecyclerView.class);
        target.mRefundTicketList = Utils.findRequiredViewAsType(source, R.id.alter_ticket_rv_alter_info, "field 'mRefundTicketList'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AlterTicketActivity target = this.target;
        // target is cleared on the first call, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mStateView = null;
        target.mToolbar = null;
        target.mAlterTicketBtnConfirm = null;
        target.mAlterTicketLineStartTime = null;
        target.mAlterTicketLineStartStation = null;
        target.mAlterTicketLineEndStation = null;
        target.mTicketList = null;
        target.mRefundTicketList = null;

        alterTicketBtnConfirmView.setOnClickListener(null);
        alterTicketBtnConfirmView = null;
    }
}
