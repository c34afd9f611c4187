/*
 * Binds the two text views of a refund detail row to the view holder's fields, and clears them
 * again on unbind.
 */
package net.welnobex.ydbus.module.user.order.detail;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class RefundDetailAdapter$RefundDetailViewHolder_ViewBinding implements Unbinder {
  private RefundDetailAdapter.RefundDetailViewHolder target;

  @UiThread
  public RefundDetailAdapter$RefundDetailViewHolder_ViewBinding(
      RefundDetailAdapter.RefundDetailViewHolder target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent from the row or is not a TextView, and the error
    // message names the field.
    target.mRefundDetailTvDate = Utils.findRequiredViewAsType(source, R.id.adapter_refund_detail_tv_date, "field 'mRefundDetailTvDate'", TextView.class);
    target.mRefundDetailTvState = Utils.findRequiredViewAsType(source, R.id.adapter_refund_detail_tv_state, "field 'mRefundDetailTvState'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RefundDetailAdapter.RefundDetailViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a second unbind hits the check above and throws.
    this.target = null;

    target.mRefundDetailTvDate = null;
    target.mRefundDetailTvState = null;
  }
}
