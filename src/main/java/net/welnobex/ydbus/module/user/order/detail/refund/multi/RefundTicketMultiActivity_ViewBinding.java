/*
 * Connects RefundTicketMultiActivity's annotated fields to views found under a root view, and
 * wires the confirm button to onConfirmClick. The constructor looks up each view by id and assigns
 * it to its field. unbind reverses this: it nulls the fields and removes the button's listener.
 * Binding happens once and unbind once; a second unbind throws because target is already null.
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

public class RefundTicketMultiActivity_ViewBinding implements Unbinder {
  private RefundTicketMultiActivity target;

  private View confirmCancelView;

  @UiThread
  public RefundTicketMultiActivity_ViewBinding(RefundTicketMultiActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @Override
  @CallSuper
  public void unbind() {
    RefundTicketMultiActivity target = this.target;
    // target doubles as the bound/unbound marker.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mStateView = null;
    target.mTvTicketCount = null;
    target.mBtnConfirmCancel = null;
    target.mTVStartTime = null;
    target.mTvStartStation = null;
    target.mTvEnsStation = null;
    target.mRecyclerView = null;
    target.refundTicketMultiLayout = null;

    confirmCancelView.setOnClickListener(null);
    confirmCancelView = null;
  }

  @UiThread
  public RefundTicketMultiActivity_ViewBinding(final RefundTicketMultiActivity target, View source) {
    this.target = target;

    // Each required lookup fails at bind time if the id is missing or the view has the wrong type,
    // and the error names the field.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mStateView = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'mStateView'", StateViewLayout.class);
    target.mTvTicketCount = Utils.findRequiredViewAsType(source, R.id.cancel_order_tv_count, "field 'mTvTicketCount'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.cancel_order_btn_confirm, "field 'mBtnConfirmCancel' and method 'onConfirmClick'");
    target.mBtnConfirmCancel = Utils.castView(view, R.id.cancel_order_btn_confirm, "field 'mBtnConfirmCancel'", TextView.class);
    // The raw view is kept so unbind can clear its click listener.
    confirmCancelView = view;
    // The debouncing listener drops rapid repeat taps, so one tap opens a single confirmation
    // dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmClick();
      }
    });
    target.mTVStartTime = Utils.findRequiredViewAsType(source, R.id.refund_ticket_tv_start_time, "field 'mTVStartTime'", TextView.class);
    target.mTvStartStation = Utils.findRequiredViewAsType(source, R.id.refund_ticket_tv_start_station, "field 'mTvStartStation'", TextView.class);
    target.mTvEnsStation = Utils.findRequiredViewAsType(source, R.id.refund_ticket_tv_end_station, "field 'mTvEnsStation'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.refund_ticket_rv, "field 'mRecyclerView'", RecyclerView.class);
    target.refundTicketMultiLayout = Utils.findRequiredViewAsType(source, R.id.refund_ticket_multi_layout, "field 'refundTicketMultiLayout'", LinearLayout.class);
  }
}
