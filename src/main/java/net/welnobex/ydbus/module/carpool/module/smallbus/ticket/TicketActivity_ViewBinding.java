/*
 * Connects TicketActivity to its layout. The constructor looks up each bound id under a source
 * view, assigns the result to the matching activity field, and attaches click listeners to three
 * views that all forward to TicketActivity.onClick. unbind reverses this: it clears the fields and
 * detaches the three listeners, and it may run only once. The constructor must run after the
 * activity's content view exists, since each lookup is required and a missing id fails with an
 * exception naming the field.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.ticket;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.carpool.module.smallbus.ticket.view.OpenedTicketView;
import net.welnobex.ydbus.module.carpool.module.smallbus.ticket.view.OverdueTicketView;

public class TicketActivity_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind; its null state is how a second unbind is detected.
   */
  private TicketActivity target;

  /**
   * The three click-target views are kept only so unbind can remove their listeners.
   */
  private View ticketDetailNoticeView;
  private View agreeLyView;
  private View voiceButtonView;

  @UiThread
  public TicketActivity_ViewBinding(TicketActivity target) {
    // Uses the window's decor view as the root, so any bound id anywhere in the activity's window
    // is found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TicketActivity_ViewBinding(final TicketActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTicketBusNo = Utils.findRequiredViewAsType(source, R.id.ticket_bus_no, "field 'mTicketBusNo'", TextView.class);
    target.mTicketStartDate = Utils.findRequiredViewAsType(source, R.id.ticket_start_date, "field 'mTicketStartDate'", TextView.class);
    target.mOnStationView = Utils.findRequiredViewAsType(source, R.id.ticket_start_station, "field 'mOnStationView'", TextView.class);
    target.mOffStationView = Utils.findRequiredViewAsType(source, R.id.ticket_end_station, "field 'mOffStationView'", TextView.class);
    target.mOnStationAliasView = Utils.findRequiredViewAsType(source, R.id.ticket_start_alias, "field 'mOnStationAliasView'", TextView.class);
    target.mOffStationAliasView = Utils.findRequiredViewAsType(source, R.id.ticket_end_alias, "field 'mOffStationAliasView'", TextView.class);
    target.mOpenedTicketView = Utils.findRequiredViewAsType(source, R.id.opened_ticket_view, "field 'mOpenedTicketView'", OpenedTicketView.class);
    target.mOverdueTicketView = Utils.findRequiredViewAsType(source, R.id.overdue_ticket_view, "field 'mOverdueTicketView'", OverdueTicketView.class);
    // ticket_detail_notice is both a field and a click target. It is found once as a plain View,
    // which the listener needs, then cast to TextView for the field.
    view = Utils.findRequiredView(source, R.id.ticket_detail_notice, "field 'mTicketDetailNotice' and method 'onClick'");
    target.mTicketDetailNotice = Utils.castView(view, R.id.ticket_detail_notice, "field 'mTicketDetailNotice'", TextView.class);
    ticketDetailNoticeView = view;
    // The debouncing listener drops rapid repeat taps before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTicketDriverName = Utils.findRequiredViewAsType(source, R.id.ticket_driver_name, "field 'mTicketDriverName'", TextView.class);
    target.mTicketPassengerNum = Utils.findRequiredViewAsType(source, R.id.tv_ticket_passenger_num, "field 'mTicketPassengerNum'", TextView.class);
    // mLayoutTip is a plain View, so no type check or cast is needed.
    target.mLayoutTip = Utils.findRequiredView(source, R.id.layout_tip, "field 'mLayoutTip'");
    target.mDriverNameView = Utils.findRequiredViewAsType(source, R.id.tv_driver_name, "field 'mDriverNameView'", TextView.class);
    target.mTvAgree = Utils.findRequiredViewAsType(source, R.id.ticket_agee_tv, "field 'mTvAgree'", TextView.class);
    target.mTvAgreeDesc = Utils.findRequiredViewAsType(source, R.id.ticket_agee_desc_tv, "field 'mTvAgreeDesc'", TextView.class);
    target.mTvAgreeGray = Utils.findRequiredViewAsType(source, R.id.ticket_agee_gray_tv, "field 'mTvAgreeGray'", TextView.class);
    target.mICCardTv = Utils.findRequiredViewAsType(source, R.id.ic_card_desc, "field 'mICCardTv'", TextView.class);
    // mAgreeLy is declared as View, so the found view is assigned directly without a cast.
    view = Utils.findRequiredView(source, R.id.ticket_agee_ly, "field 'mAgreeLy' and method 'onClick'");
    target.mAgreeLy = view;
    agreeLyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // btn_voice has no field; only its click listener is bound, and the view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.btn_voice, "method 'onClick'");
    voiceButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TicketActivity target = this.target;
    // A second call throws instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mTicketBusNo = null;
    target.mTicketStartDate = null;
    target.mOnStationView = null;
    target.mOffStationView = null;
    target.mOnStationAliasView = null;
    target.mOffStationAliasView = null;
    target.mOpenedTicketView = null;
    target.mOverdueTicketView = null;
    target.mTicketDetailNotice = null;
    target.mTicketDriverName = null;
    target.mTicketPassengerNum = null;
    target.mLayoutTip = null;
    target.mDriverNameView = null;
    target.mTvAgree = null;
    target.mTvAgreeDesc = null;
    target.mTvAgreeGray = null;
    target.mICCardTv = null;
    target.mAgreeLy = null;

    // Removing the listeners stops later taps from calling into the released activity.
    ticketDetailNoticeView.setOnClickListener(null);
    ticketDetailNoticeView = null;
    agreeLyView.setOnClickListener(null);
    agreeLyView = null;
    voiceButtonView.setOnClickListener(null);
    voiceButtonView = null;
  }
}
