/*
 * Binds the weekday, day and month TextViews of a refundable-ticket row to a RefundTicketHolder's
 * fields by resource ID, and clears them on unbind.
 */
package net.welnobex.ydbus.module.user.adapter;

import android.view.View;

import butterknife.ButterKnife;

import net.welnobex.ydbus.R;

public class RefundTicketsAdapter$RefundTicketHolder$$ViewBinder<T extends RefundTicketsAdapter.RefundTicketHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * If the row lacks an ID, the lookup throws and names the field; each cast turns the found view
   * into the field's TextView type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_refund_ticket_week, "field 'mTvRefundTicketWeek'");
    target.mTvRefundTicketWeek = finder.castView(view, R.id.tv_refund_ticket_week, "field 'mTvRefundTicketWeek'");
    view = finder.findRequiredView(source, R.id.tv_refund_ticket_day, "field 'mTvRefundTicketDay'");
    target.mTvRefundTicketDay = finder.castView(view, R.id.tv_refund_ticket_day, "field 'mTvRefundTicketDay'");
    view = finder.findRequiredView(source, R.id.tv_refund_ticket_month, "field 'mTvRefundTicketMonth'");
    target.mTvRefundTicketMonth = finder.castView(view, R.id.tv_refund_ticket_month, "field 'mTvRefundTicketMonth'");
  }

  /**
   * Drops all three view references.
   */
  @Override public void unbind(T target) {
    target.mTvRefundTicketWeek = null;
    target.mTvRefundTicketDay = null;
    target.mTvRefundTicketMonth = null;
  }
}
