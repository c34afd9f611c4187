/*
 * Connects a ticket row holder's three text fields to the views of its row: bind finds each view
 * by its layout id and casts it to the field's type, and unbind sets every field back to null so
 * the holder drops its references to the views.
 */
package net.welnobex.ydbus.module.user.adapter;

import android.view.View;

import butterknife.ButterKnife;

import net.welnobex.ydbus.R;

public class CanAlterTicketAdapter$CanAlterTicketHolder$$ViewBinder<T extends CanAlterTicketAdapter.CanAlterTicketHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is not in the row, and the quoted field name is put into
    // that error.
    view = finder.findRequiredView(source, R.id.tv_refund_ticket_week, "field 'mTvTicketWeek'");
    target.mTvTicketWeek = finder.castView(view, R.id.tv_refund_ticket_week, "field 'mTvTicketWeek'");
    view = finder.findRequiredView(source, R.id.tv_refund_ticket_day, "field 'mTvTicketDay'");
    target.mTvTicketDay = finder.castView(view, R.id.tv_refund_ticket_day, "field 'mTvTicketDay'");
    view = finder.findRequiredView(source, R.id.tv_refund_ticket_month, "field 'mTvTicketMonth'");
    target.mTvTicketMonth = finder.castView(view, R.id.tv_refund_ticket_month, "field 'mTvTicketMonth'");
  }

  @Override public void unbind(T target) {
    target.mTvTicketWeek = null;
    target.mTvTicketDay = null;
    target.mTvTicketMonth = null;
  }
}
