/*
 * Connects each view field of AlterTicketActivity to the view with the matching id in the inflated
 * layout, and routes clicks on the confirm button to onConfirmAlter. bind must run before the
 * activity reads any of these fields, and unbind clears the same fields afterwards. Each
 * findRequiredView call raises an error naming the field if its id is missing from the layout, so
 * the layout and the field list must stay in step.
 */
package net.welnobex.ydbus.module.user;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.widget.calendar.SimpleEnableCalendar;

public class AlterTicketActivity$$ViewBinder<T extends AlterTicketActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and the click method, because the same view serves both
    // and the text appears in the error if the view is missing.
    view = finder.findRequiredView(source, R.id.alter_ticket_btn_confirm, "field 'mAlterTicketBtnConfirm' and method 'onConfirmAlter'");
    target.mAlterTicketBtnConfirm = finder.castView(view, R.id.alter_ticket_btn_confirm, "field 'mAlterTicketBtnConfirm'");
    // ButterKnife's debouncing listener collapses rapid repeated taps into one call, so a double
    // tap does not submit the alteration twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onConfirmAlter();
      }
    });
    view = finder.findRequiredView(source, R.id.alter_ticket_line_start_time, "field 'mAlterTicketLineStartTime'");
    target.mAlterTicketLineStartTime = finder.castView(view, R.id.alter_ticket_line_start_time, "field 'mAlterTicketLineStartTime'");
    view = finder.findRequiredView(source, R.id.alter_ticket_line_start_station, "field 'mAlterTicketLineStartStation'");
    target.mAlterTicketLineStartStation = finder.castView(view, R.id.alter_ticket_line_start_station, "field 'mAlterTicketLineStartStation'");
    view = finder.findRequiredView(source, R.id.alter_ticket_line_end_station, "field 'mAlterTicketLineEndStation'");
    target.mAlterTicketLineEndStation = finder.castView(view, R.id.alter_ticket_line_end_station, "field 'mAlterTicketLineEndStation'");
    view = finder.findRequiredView(source, R.id.alter_ticket_rv_can_alter_ticket, "field 'mAlterTicketRvCanAlterTicket'");
    target.mAlterTicketRvCanAlterTicket = finder.castView(view, R.id.alter_ticket_rv_can_alter_ticket, "field 'mAlterTicketRvCanAlterTicket'");
    view = finder.findRequiredView(source, R.id.alter_ticket_rv_alter_info, "field 'mAlterTicketRvAlterInfo'");
    target.mAlterTicketRvAlterInfo = finder.castView(view, R.id.alter_ticket_rv_alter_info, "field 'mAlterTicketRvAlterInfo'");
    view = finder.findRequiredView(source, R.id.alter_ticket_select_alter_back_layer, "field 'mAlterTicketSelectAlterBackLayer'");
    // No castView here because the target field is declared as a plain View, so the found view is
    // assigned as is.
    target.mAlterTicketSelectAlterBackLayer = view;
    view = finder.findRequiredView(source, R.id.alter_ticket_iv_this_month, "field 'mAlterTicketIvThisMonth'");
    target.mAlterTicketIvThisMonth = finder.castView(view, R.id.alter_ticket_iv_this_month, "field 'mAlterTicketIvThisMonth'");
    view = finder.findRequiredView(source, R.id.alter_ticket_tv_month, "field 'mAlterTicketTvMonth'");
    target.mAlterTicketTvMonth = finder.castView(view, R.id.alter_ticket_tv_month, "field 'mAlterTicketTvMonth'");
    view = finder.findRequiredView(source, R.id.alter_ticket_iv_next_month, "field 'mAlterTicketIvNextMonth'");
    target.mAlterTicketIvNextMonth = finder.castView(view, R.id.alter_ticket_iv_next_month, "field 'mAlterTicketIvNextMonth'");
    view = finder.findRequiredView(source, R.id.alter_ticket_iv_close, "field 'mAlterTicketIvClose'");
    target.mAlterTicketIvClose = finder.castView(view, R.id.alter_ticket_iv_close, "field 'mAlterTicketIvClose'");
    view = finder.findRequiredView(source, R.id.alter_ticket_rl_select_des, "field 'mAlterTicketRlSelectDes'");
    target.mAlterTicketRlSelectDes = finder.castView(view, R.id.alter_ticket_rl_select_des, "field 'mAlterTicketRlSelectDes'");
    view = finder.findRequiredView(source, R.id.alter_ticket_select_date, "field 'mSelectCalendar'");
    target.mSelectCalendar = finder.castView(view, R.id.alter_ticket_select_date, "field 'mSelectCalendar'");
  }

  /**
   * Clears the same thirteen fields that bind sets, so the activity holds no view references after
   * unbinding.
   */
  @Override
  public void unbind(T target) {
    target.mAlterTicketBtnConfirm = null;
    target.mAlterTicketLineStartTime = null;
    target.mAlterTicketLineStartStation = null;
    target.mAlterTicketLineEndStation = null;
    target.mAlterTicketRvCanAlterTicket = null;
    target.mAlterTicketRvAlterInfo = null;
    target.mAlterTicketSelectAlterBackLayer = null;
    target.mAlterTicketIvThisMonth = null;
    target.mAlterTicketTvMonth = null;
    target.mAlterTicketIvNextMonth = null;
    target.mAlterTicketIvClose = null;
    target.mAlterTicketRlSelectDes = null;
    target.mSelectCalendar = null;
  }
}
