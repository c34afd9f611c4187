/*
 * Binds the refund-ticket screen's views into the activity's fields and sends clicks on the
 * confirm button to onConfirmClick. The constructor looks up each view once and fails if a
 * required id is missing from the layout. unbind then clears those fields and the listener, and
 * may be called only once per binding.
 */
package net.welnobex.ydbus.module.longline.refund;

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

public class LongLineRefundTicketActivity_ViewBinding implements Unbinder {
  private LongLineRefundTicketActivity target;

  private View viewCancelOrderBtnConfirm;

  @UiThread
  public LongLineRefundTicketActivity_ViewBinding(LongLineRefundTicketActivity target) {
    // With no explicit root, views are looked up in the activity window's decor view, so the
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LongLineRefundTicketActivity_ViewBinding(final LongLineRefundTicketActivity target,
      View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mStateView = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'mStateView'", StateViewLayout.class);
    // One lookup serves both the field and the click listener; the debouncing listener drops
    // repeated clicks that arrive in quick succession.
    View view = Utils.findRequiredView(source, R.id.cancel_order_btn_confirm, "field 'mBtnConfirmCancel' and method 'onConfirmClick'");
    target.mBtnConfirmCancel = Utils.castView(view, R.id.cancel_order_btn_confirm, "field 'mBtnConfirmCancel'", TextView.class);
    // Kept so that unbind can detach the listener after the target reference is cleared.
    viewCancelOrderBtnConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmClick();
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.refund_ticket_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.refundTicketNum = Utils.findRequiredViewAsType(source, R.id.refund_ticket_num, "field 'refundTicketNum'", TextView.class);
    target.totalPriceView = Utils.findRequiredViewAsType(source, R.id.totalPriceView, "field 'totalPriceView'", TextView.class);
    target.linearTips = Utils.findRequiredViewAsType(source, R.id.linear_tips, "field 'linearTips'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LongLineRefundTicketActivity target = this.target;
    // A second unbind finds target null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mStateView = null;
    target.mBtnConfirmCancel = null;
    target.mRecyclerView = null;
    target.refundTicketNum = null;
    target.totalPriceView = null;
    target.linearTips = null;

    viewCancelOrderBtnConfirm.setOnClickListener(null);
    viewCancelOrderBtnConfirm = null;
  }
}
