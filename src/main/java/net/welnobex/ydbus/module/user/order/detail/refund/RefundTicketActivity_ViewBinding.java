/*
 * Looks up each view the activity uses in the given root, stores it in the activity's fields, and
 * routes clicks on the confirm button to onConfirmClick. unbind reverses this by clearing the
 * fields and the click listener, and it may only be called once.
 */
package net.welnobex.ydbus.module.user.order.detail.refund;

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

public class RefundTicketActivity_ViewBinding implements Unbinder {
  private RefundTicketActivity target;

  private View confirmView;

  @UiThread
  public RefundTicketActivity_ViewBinding(RefundTicketActivity target) {
    // Without an explicit root, views are found in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RefundTicketActivity_ViewBinding(final RefundTicketActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mStateView = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'mStateView'", StateViewLayout.class);
    target.mTvTicketCount = Utils.findRequiredViewAsType(source, R.id.cancel_order_tv_count, "field 'mTvTicketCount'", TextView.class);
    View view;
    // The confirm button is looked up once as a View so the same object can fill the field and
    // keep the click listener.
    view = Utils.findRequiredView(source, R.id.cancel_order_btn_confirm, "field 'mBtnConfirmCancel' and method 'onConfirmClick'");
    target.mBtnConfirmCancel = Utils.castView(view, R.id.cancel_order_btn_confirm, "field 'mBtnConfirmCancel'", TextView.class);
    // Kept so unbind can remove the listener.
    confirmView = view;
    // The debouncing listener drops repeat clicks that arrive in quick succession.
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
  }

  @Override
  @CallSuper
  public void unbind() {
    RefundTicketActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of running again.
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

    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
