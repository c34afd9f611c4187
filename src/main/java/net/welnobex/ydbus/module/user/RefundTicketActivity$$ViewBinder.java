/*
 * Wires a RefundTicketActivity to its layout. bind looks up six views by resource id, stores them
 * in the activity's package-visible fields and attaches the confirm button's click handler, and
 * unbind clears the same six fields. bind must run after the content view is set, because every
 * lookup is required and fails when an id is absent from source.
 */
package net.welnobex.ydbus.module.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.welnobex.ydbus.R;

public class RefundTicketActivity$$ViewBinder<T extends RefundTicketActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description is used only in the error message raised when the view is missing or
    // has the wrong type.
    view = finder.findRequiredView(source, R.id.cancel_order_tv_count, "field 'mTvTicketCount'");
    target.mTvTicketCount = finder.castView(view, R.id.cancel_order_tv_count, "field 'mTvTicketCount'");
    // The confirm button is both a field and a click target, so its description names both uses.
    view = finder.findRequiredView(source, R.id.cancel_order_btn_confirm, "field 'mBtnConfirmCancel' and method 'onConfirmClick'");
    target.mBtnConfirmCancel = finder.castView(view, R.id.cancel_order_btn_confirm, "field 'mBtnConfirmCancel'");
    // The debouncing listener drops rapid repeat taps, so one press reaches onConfirmClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmClick();
      }
    });
    view = finder.findRequiredView(source, R.id.refund_ticket_tv_start_time, "field 'mTVStartTime'");
    target.mTVStartTime = finder.castView(view, R.id.refund_ticket_tv_start_time, "field 'mTVStartTime'");
    view = finder.findRequiredView(source, R.id.refund_ticket_tv_start_station, "field 'mTvStartStation'");
    target.mTvStartStation = finder.castView(view, R.id.refund_ticket_tv_start_station, "field 'mTvStartStation'");
    view = finder.findRequiredView(source, R.id.refund_ticket_tv_end_station, "field 'mTvEnsStation'");
    target.mTvEnsStation = finder.castView(view, R.id.refund_ticket_tv_end_station, "field 'mTvEnsStation'");
    view = finder.findRequiredView(source, R.id.refund_ticket_rv, "field 'mRvRefundTickets'");
    target.mRvRefundTickets = finder.castView(view, R.id.refund_ticket_rv, "field 'mRvRefundTickets'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every bound field drops the references to the view tree, so any use of these fields
    // after unbind sees null.
    target.mTvTicketCount = null;
    target.mBtnConfirmCancel = null;
    target.mTVStartTime = null;
    target.mTvStartStation = null;
    target.mTvEnsStation = null;
    target.mRvRefundTickets = null;
  }
}
