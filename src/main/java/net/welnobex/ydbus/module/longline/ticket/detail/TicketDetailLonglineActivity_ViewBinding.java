/*
 * Connects the ticket detail activity to the views of its layout with Butter Knife: the
 * constructor finds each view by id, stores it in a field of the activity, and gives nine of them
 * a click listener that calls the activity's single onClick method. Those nine views are also kept
 * in this object's own fields, so unbind can detach their listeners after the activity's fields
 * are cleared. Construction must happen after the layout is in place, since every lookup is
 * required and throws if the id is missing or the view has the wrong type. unbind may run only
 * once; a second call throws IllegalStateException.
 */
package net.welnobex.ydbus.module.longline.ticket.detail;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.StateViewLayout;
import net.welnobex.ydbus.module.user.ticket.detail.view.CheckTicketView;

/**
 * One instance serves one activity, from binding until unbind.
 */
public class TicketDetailLonglineActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind sets it to null and treats an already null
   * value as "bindings already cleared".
   */
  private TicketDetailLonglineActivity target;

  /**
   * This field and the eight View fields after it each hold one view that got a click listener, so
   * unbind can remove that listener without reading the activity's fields, which it nulls first.
   */
  private View sztHelpView;

  private View helpView;

  private View showLineDetailView;

  private View ticketShareView;

  private View cancelReservedView;

  private View alterTicketView;

  private View refundTicketView;

  private View voiceTicketCheckView;

  private View sztVoiceTicketCheckView;

  /**
   * Uses the window's decor view as the search root, so ids are looked up across the whole window;
   * the layout must already be set or the first required lookup throws.
   */
  @UiThread
  public TicketDetailLonglineActivity_ViewBinding(TicketDetailLonglineActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The root can be any view that contains every bound id, not only the window's decor view.
   */
  @UiThread
  public TicketDetailLonglineActivity_ViewBinding(final TicketDetailLonglineActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when no view has this id or the view is
    // not of the given class; the quoted text names the field in that error message.
    target.sztTicketCheckAreaImg = Utils.findRequiredViewAsType(source, R.id.szt_ticket_check_area_img, "field 'sztTicketCheckAreaImg'", ImageView.class);
    target.sztTicketNoCheckHint = Utils.findRequiredViewAsType(source, R.id.szt_ticket_no_check_hint, "field 'sztTicketNoCheckHint'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mStateView = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'mStateView'", StateViewLayout.class);
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.layout_main, "field 'mMainLayout'", LinearLayout.class);
    target.mTicketFlag = Utils.findRequiredViewAsType(source, R.id.ticket_flag, "field 'mTicketFlag'", TextView.class);
    target.bottomHintText = Utils.findRequiredViewAsType(source, R.id.bottom_hint_text, "field 'bottomHintText'", TextView.class);
    // Reused for each clickable view: it holds the raw view from findRequiredView before the cast,
    // so the same object can go to the activity field, the field here and setOnClickListener.
    View view;
    // The description names both the field and onClick, because a missing view breaks both
    // bindings.
    view = Utils.findRequiredView(source, R.id.szt_help, "field 'mSztHelp' and method 'onClick'");
    target.mSztHelp = Utils.castView(view, R.id.szt_help, "field 'mSztHelp'", TextView.class);
    sztHelpView = view;
    // Butter Knife's DebouncingOnClickListener drops a click that comes right after one already
    // handled, until the next frame, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All nine listeners call the same method, so onClick has to tell the views apart by the
        // id of v.
        target.onClick(v);
      }
    });
    // Same find, cast, keep and listen steps as the help view above, here for the id help.
    view = Utils.findRequiredView(source, R.id.help, "field 'mHelp' and method 'onClick'");
    target.mHelp = Utils.castView(view, R.id.help, "field 'mHelp'", TextView.class);
    helpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTicketStartStation = Utils.findRequiredViewAsType(source, R.id.ticket_start_station, "field 'mTicketStartStation'", TextView.class);
    target.mTicketEndStation = Utils.findRequiredViewAsType(source, R.id.ticket_end_station, "field 'mTicketEndStation'", TextView.class);
    target.mTicketStartTime = Utils.findRequiredViewAsType(source, R.id.ticket_start_time, "field 'mTicketStartTime'", TextView.class);
    target.mTicketStartDate = Utils.findRequiredViewAsType(source, R.id.ticket_start_date, "field 'mTicketStartDate'", TextView.class);
    target.mTicketBusNo = Utils.findRequiredViewAsType(source, R.id.ticket_bus_no, "field 'mTicketBusNo'", TextView.class);
    // Link to the line details, bound the same way as the help views.
    view = Utils.findRequiredView(source, R.id.show_line_detail, "field 'mShowLineDetailView' and method 'onClick'");
    target.mShowLineDetailView = Utils.castView(view, R.id.show_line_detail, "field 'mShowLineDetailView'", TextView.class);
    showLineDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTicketDriverName = Utils.findRequiredViewAsType(source, R.id.ticket_driver_name, "field 'mTicketDriverName'", TextView.class);
    target.mTicketIvQrCode = Utils.findRequiredViewAsType(source, R.id.adapter_user_ticket_iv_qr_code, "field 'mTicketIvQrCode'", ImageView.class);
    // The share control is a LinearLayout, so castView checks for that class rather than TextView.
    view = Utils.findRequiredView(source, R.id.adapter_user_ticket_ll_share, "field 'mTicketQRShare' and method 'onClick'");
    target.mTicketQRShare = Utils.castView(view, R.id.adapter_user_ticket_ll_share, "field 'mTicketQRShare'", LinearLayout.class);
    ticketShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTicketQrcodeLayout = Utils.findRequiredViewAsType(source, R.id.adapter_user_ticket_rl_qrcode, "field 'mTicketQrcodeLayout'", RelativeLayout.class);
    // Bound as a plain View with no cast, so only View methods are available on this field.
    target.mTicketValidateBg = Utils.findRequiredView(source, R.id.adapter_user_ticket_validarea_bg, "field 'mTicketValidateBg'");
    target.mTicketValidateCode = Utils.findRequiredViewAsType(source, R.id.ticket_validate_code, "field 'mTicketValidateCode'", TextView.class);
    target.mTicketFlValidArea = Utils.findRequiredViewAsType(source, R.id.adapter_user_ticket_fl_valid_area, "field 'mTicketFlValidArea'", RelativeLayout.class);
    target.mTicketValidateCodeLayout = Utils.findRequiredViewAsType(source, R.id.layout_ticket_validate_code, "field 'mTicketValidateCodeLayout'", RelativeLayout.class);
    // CheckTicketView is an app view class; the lookup fails if the layout puts a different class
    // at this id.
    target.mOpenTicketView = Utils.findRequiredViewAsType(source, R.id.open_ticket_view, "field 'mOpenTicketView'", CheckTicketView.class);
    target.mTicketExpiredImg = Utils.findRequiredViewAsType(source, R.id.ticket_img_expired, "field 'mTicketExpiredImg'", ImageView.class);
    target.mTicketCheckedImg = Utils.findRequiredViewAsType(source, R.id.ticket_img_checked, "field 'mTicketCheckedImg'", ImageView.class);
    target.mNormalTicketLayout = Utils.findRequiredViewAsType(source, R.id.layout_normal_ticket, "field 'mNormalTicketLayout'", FrameLayout.class);
    target.mTicketSztDate = Utils.findRequiredViewAsType(source, R.id.adapter_user_ticket_szt_date, "field 'mTicketSztDate'", TextView.class);
    target.mSZTTicketLayout = Utils.findRequiredViewAsType(source, R.id.layout_szt_ticket, "field 'mSZTTicketLayout'", FrameLayout.class);
    // Both bottom containers are plain Views, like the validation background above.
    target.mLayoutBottom = Utils.findRequiredView(source, R.id.layout_bottom, "field 'mLayoutBottom'");
    target.mOperationLayout = Utils.findRequiredView(source, R.id.operation_layout, "field 'mOperationLayout'");
    // Cancel reservation, change and refund all go through the same onClick as the other clickable
    // views.
    view = Utils.findRequiredView(source, R.id.cancel_reserved, "field 'mCancelReserved' and method 'onClick'");
    target.mCancelReserved = Utils.castView(view, R.id.cancel_reserved, "field 'mCancelReserved'", TextView.class);
    cancelReservedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.alter_ticket, "field 'mAlterTicket' and method 'onClick'");
    target.mAlterTicket = Utils.castView(view, R.id.alter_ticket, "field 'mAlterTicket'", TextView.class);
    alterTicketView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.refund_ticket, "field 'mRefundTicket' and method 'onClick'");
    target.mRefundTicket = Utils.castView(view, R.id.refund_ticket, "field 'mRefundTicket'", TextView.class);
    refundTicketView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.userTicketDetailTicketNum = Utils.findRequiredViewAsType(source, R.id.user_ticket_detail_ticket_num, "field 'userTicketDetailTicketNum'", TextView.class);
    target.userTicketDetailHint = Utils.findRequiredViewAsType(source, R.id.user_ticket_detail_hint, "field 'userTicketDetailHint'", TextView.class);
    target.startStationTime = Utils.findRequiredViewAsType(source, R.id.start_station_time, "field 'startStationTime'", TextView.class);
    target.endStationTime = Utils.findRequiredViewAsType(source, R.id.end_station_time, "field 'endStationTime'", TextView.class);
    // The voice check area is a clickable RelativeLayout, not a button or text view.
    view = Utils.findRequiredView(source, R.id.voice_ticket_check_layout, "field 'voiceTicketCheckLayout' and method 'onClick'");
    target.voiceTicketCheckLayout = Utils.castView(view, R.id.voice_ticket_check_layout, "field 'voiceTicketCheckLayout'", RelativeLayout.class);
    voiceTicketCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // A separate voice check area for the SZT ticket layout; it gets its own listener and its own
    // field here.
    view = Utils.findRequiredView(source, R.id.szt_voice_ticket_check_layout, "field 'sztVoiceTicketCheckLayout' and method 'onClick'");
    target.sztVoiceTicketCheckLayout = Utils.castView(view, R.id.szt_voice_ticket_check_layout, "field 'sztVoiceTicketCheckLayout'", RelativeLayout.class);
    sztVoiceTicketCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Last lookup; if any earlier required lookup failed, the constructor has already thrown and
    // none of the later fields are set.
    target.passengerContainerLayout = Utils.findRequiredViewAsType(source, R.id.passenger_container_layout, "field 'passengerContainerLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads target into a local before nulling the field, so the statements below can still clear
    // the activity's fields.
    TicketDetailLonglineActivity target = this.target;
    // Guards against a second unbind, which would otherwise clear views that are no longer bound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field set in the constructor, so the activity holds no references to its views
    // after unbind.
    target.sztTicketCheckAreaImg = null;
    target.sztTicketNoCheckHint = null;
    target.mToolbar = null;
    target.mStateView = null;
    target.mMainLayout = null;
    target.mTicketFlag = null;
    target.bottomHintText = null;
    target.mSztHelp = null;
    target.mHelp = null;
    target.mTicketStartStation = null;
    target.mTicketEndStation = null;
    target.mTicketStartTime = null;
    target.mTicketStartDate = null;
    target.mTicketBusNo = null;
    target.mShowLineDetailView = null;
    target.mTicketDriverName = null;
    target.mTicketIvQrCode = null;
    target.mTicketQRShare = null;
    target.mTicketQrcodeLayout = null;
    target.mTicketValidateBg = null;
    target.mTicketValidateCode = null;
    target.mTicketFlValidArea = null;
    target.mTicketValidateCodeLayout = null;
    target.mOpenTicketView = null;
    target.mTicketExpiredImg = null;
    target.mTicketCheckedImg = null;
    target.mNormalTicketLayout = null;
    target.mTicketSztDate = null;
    target.mSZTTicketLayout = null;
    target.mLayoutBottom = null;
    target.mOperationLayout = null;
    target.mCancelReserved = null;
    target.mAlterTicket = null;
    target.mRefundTicket = null;
    target.userTicketDetailTicketNum = null;
    target.userTicketDetailHint = null;
    target.startStationTime = null;
    target.endStationTime = null;
    target.voiceTicketCheckLayout = null;
    target.sztVoiceTicketCheckLayout = null;
    target.passengerContainerLayout = null;

    // Each listener captures the activity as its final target, so removing it stops the views from
    // keeping the activity reachable; the call order here relies on these fields still being
    // non-null, which only holds before the first unbind.
    sztHelpView.setOnClickListener(null);
    sztHelpView = null;
    helpView.setOnClickListener(null);
    helpView = null;
    showLineDetailView.setOnClickListener(null);
    showLineDetailView = null;
    ticketShareView.setOnClickListener(null);
    ticketShareView = null;
    cancelReservedView.setOnClickListener(null);
    cancelReservedView = null;
    alterTicketView.setOnClickListener(null);
    alterTicketView = null;
    refundTicketView.setOnClickListener(null);
    refundTicketView = null;
    voiceTicketCheckView.setOnClickListener(null);
    voiceTicketCheckView = null;
    sztVoiceTicketCheckView.setOnClickListener(null);
    // After this, the binding holds no references to the activity or its views.
    sztVoiceTicketCheckView = null;
  }
}
