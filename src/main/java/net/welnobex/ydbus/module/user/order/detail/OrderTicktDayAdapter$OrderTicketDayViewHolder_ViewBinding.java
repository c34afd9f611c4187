/*
 * Pulls the five views of one ticket-day row out of the row's root view and stores them into the
 * matching holder fields, then clears those fields again on unbind. The constructor must run
 * before the holder shows data, and unbind may run only once per instance.
 */
package net.welnobex.ydbus.module.user.order.detail;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class OrderTicktDayAdapter$OrderTicketDayViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; null once unbind has run, which is how a second unbind is detected.
   */
  private OrderTicktDayAdapter.OrderTicketDayViewHolder target;

  @UiThread
  public OrderTicktDayAdapter$OrderTicketDayViewHolder_ViewBinding(
      OrderTicktDayAdapter.OrderTicketDayViewHolder target, View source) {
    this.target = target;

    // Throws if the id is absent from the row layout or its view is not a TextView; the quoted
    // field name is used in that error message.
    target.mTvTicketDayInfoState = Utils.findRequiredViewAsType(source, R.id.tv_ticket_day_info_state, "field 'mTvTicketDayInfoState'", TextView.class);
    target.mTvTicketDayInfoDay = Utils.findRequiredViewAsType(source, R.id.tv_ticket_day_info_day, "field 'mTvTicketDayInfoDay'", TextView.class);
    target.mTvTicketDayInfoMonth = Utils.findRequiredViewAsType(source, R.id.tv_ticket_day_info_month, "field 'mTvTicketDayInfoMonth'", TextView.class);
    target.mTvTicketDayInfoWeek = Utils.findRequiredViewAsType(source, R.id.tv_ticket_day_info_week, "field 'mTvTicketDayInfoWeek'", TextView.class);
    target.mIvAlterFlag = Utils.findRequiredViewAsType(source, R.id.iv_ticket_alter_flag, "field 'mIvAlterFlag'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderTicktDayAdapter.OrderTicketDayViewHolder target = this.target;
    // A repeated unbind fails loudly instead of silently nulling fields of a holder that may
    // already be reused.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTicketDayInfoState = null;
    target.mTvTicketDayInfoDay = null;
    target.mTvTicketDayInfoMonth = null;
    target.mTvTicketDayInfoWeek = null;
    target.mIvAlterFlag = null;
  }
}
