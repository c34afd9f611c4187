/*
 * Binds the date and status TextViews of a refund-record row to a RefundDetailViewHolder's fields
 * by resource ID, and nulls them on unbind.
 */
package net.welnobex.ydbus.module.user.adapter;

import android.view.View;

import butterknife.ButterKnife;

import net.welnobex.ydbus.R;

public class RefundDetailAdapter$RefundDetailViewHolder$$ViewBinder<T extends RefundDetailAdapter.RefundDetailViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Views are looked up in source, the row passed to ButterKnife.bind; a missing ID fails with the
   * quoted field name.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.adapter_refund_detail_tv_date, "field 'mRefundDetailTvDate'");
    target.mRefundDetailTvDate = finder.castView(view, R.id.adapter_refund_detail_tv_date, "field 'mRefundDetailTvDate'");
    view = finder.findRequiredView(source, R.id.adapter_refund_detail_tv_state, "field 'mRefundDetailTvState'");
    target.mRefundDetailTvState = finder.castView(view, R.id.adapter_refund_detail_tv_state, "field 'mRefundDetailTvState'");
  }

  @Override public void unbind(T target) {
    target.mRefundDetailTvDate = null;
    target.mRefundDetailTvState = null;
  }
}
