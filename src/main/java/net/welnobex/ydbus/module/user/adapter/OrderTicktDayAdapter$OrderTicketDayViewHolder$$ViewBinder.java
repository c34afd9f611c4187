/*
 * Looks up each of the five views of a ticket-day row by resource ID and stores it in the matching
 * field of an OrderTicketDayViewHolder, then clears those fields again on unbind. ButterKnife.bind
 * in the holder's constructor runs bind, which must happen before the holder's bindData reads the
 * fields.
 */
package net.welnobex.ydbus.module.user.adapter;

import android.view.View;

import butterknife.ButterKnife;

import net.welnobex.ydbus.R;

public class OrderTicktDayAdapter$OrderTicketDayViewHolder$$ViewBinder<T extends OrderTicktDayAdapter.OrderTicketDayViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView fails with the quoted field description if the row lacks that ID, and
   * castView converts the view to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_ticket_day_info_state, "field 'mTvTicketDayInfoState'");
    target.mTvTicketDayInfoState = finder.castView(view, R.id.tv_ticket_day_info_state, "field 'mTvTicketDayInfoState'");
    view = finder.findRequiredView(source, R.id.tv_ticket_day_info_day, "field 'mTvTicketDayInfoDay'");
    target.mTvTicketDayInfoDay = finder.castView(view, R.id.tv_ticket_day_info_day, "field 'mTvTicketDayInfoDay'");
    view = finder.findRequiredView(source, R.id.tv_ticket_day_info_month, "field 'mTvTicketDayInfoMonth'");
    target.mTvTicketDayInfoMonth = finder.castView(view, R.id.tv_ticket_day_info_month, "field 'mTvTicketDayInfoMonth'");
    view = finder.findRequiredView(source, R.id.tv_ticket_day_info_week, "field 'mTvTicketDayInfoWeek'");
    target.mTvTicketDayInfoWeek = finder.castView(view, R.id.tv_ticket_day_info_week, "field 'mTvTicketDayInfoWeek'");
    view = finder.findRequiredView(source, R.id.iv_ticket_alter_flag, "field 'mIvAlterFlag'");
    target.mIvAlterFlag = finder.castView(view, R.id.iv_ticket_alter_flag, "field 'mIvAlterFlag'");
  }

  /**
   * Nulls every field so the holder stops referencing the row's views.
   */
  @Override public void unbind(T target) {
    target.mTvTicketDayInfoState = null;
    target.mTvTicketDayInfoDay = null;
    target.mTvTicketDayInfoMonth = null;
    target.mTvTicketDayInfoWeek = null;
    target.mIvAlterFlag = null;
  }
}
