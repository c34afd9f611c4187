/*
 * Binds the views of the ticket detail activity's layout to the activity's fields and routes ten
 * clickable views to the activity's single onClick handler. The constructor looks up each id in a
 * source view, casting where a typed field is needed, and fails at once on a missing or mistyped
 * view. For each clickable view it also keeps its own reference, so unbind can still detach the
 * listeners after it has nulled the activity's fields. Construction must happen after the layout
 * is inflated, and unbind may run only once per instance.
 */
package net.welnobex.ydbus.module.user.ticket.detail.multi;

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

public class TicketDetailNewActivity_ViewBinding implements Unbinder {
  /**
   * Activity receiving the bindings; unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private TicketDetailNewActivity target;

  /**
   * One holder per view that receives a click listener, kept apart from the activity's fields so
   * unbind can reach these views again to remove their listeners.
   */
  private View sztHelpView;
  private View helpView;
  private View showLineDetailView;
  private View ticketQRShareView;
  private View cancelReservedView;
  private View payView;
  private View alterTicketView;
  private View refundTicketView;
  private View voiceTicketCheckView;
  private View sztVoiceTicketCheckView;

  /**
   * Entry point for an activity whose whole window serves as the search root.
   */
  @UiThread
  public TicketDetailNewActivity_ViewBinding(TicketDetailNewActivity target) {
    // The window's decor view is the search root, so the activity's content view must already be
    // set; otherwise the required lookups in the other constructor find nothing and throw.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required: ButterKnife's Utils throws an IllegalStateException, naming the
   * quoted field description, when an id is absent from source or the view is not of the requested
   * class. A layout change that drops or retypes any of these ids therefore fails here, at
   * construction, rather than later as a null field.
   */
  @UiThread
  public TicketDetailNewActivity_ViewBinding(final TicketDetailNewActivity target, View source) {
    this.target = target;

    target.sztTicketCheckAreaImg = Utils.findRequiredViewAsType(source, R.id.szt_ticket_check_area_img, "field 'sztTicketCheckAreaImg'", ImageView.class);
    target.faceTicketCheckAreaImg = Utils.findRequiredViewAsType(source, R.id.face_ticket_check_area_img, "field 'faceTicketCheckAreaImg'", ImageView.class);
    target.sztTicketNoCheckHint = Utils.findRequiredViewAsType(source, R.id.szt_ticket_no_check_hint, "field 'sztTicketNoCheckHint'", TextView.class);
    target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_tips'", TextView.class);
    
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mStateView = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'mStateView'", StateViewLayout.class);
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.layout_main, "field 'mMainLayout'", LinearLayout.class);
    target.mTicketFlag = Utils.findRequiredViewAsType(source, R.id.ticket_flag, "field 'mTicketFlag'", TextView.class);
    target.bottomHintText = Utils.findRequiredViewAsType(source, R.id.bottom_hint_text, "field 'bottomHintText'", TextView.class);
    // Clickable views are found untyped first and then cast, because the same untyped view is
    // needed for the listener and the holder field; the description names both the field and the
    // onClick method so a failure points at both bindings.
    View view = Utils.findRequiredView(source, R.id.szt_help, "field 'mSztHelp' and method 'onClick'");
    target.mSztHelp = Utils.castView(view, R.id.szt_help, "field 'mSztHelp'", TextView.class);
    sztHelpView = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks until a re-enable it posts to
    // the main thread has run, so a fast double tap reaches onClick once. All ten listeners
    // forward to the same target.onClick, which has to tell the buttons apart by the view it
    // receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.help, "field 'mHelp' and method 'onClick'");
    target.mHelp = Utils.castView(view, R.id.help, "field 'mHelp'", TextView.class);
    helpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTicketStartStation = Utils.findRequiredViewAsType(source, R.id.ticket_start_station, "field 'mTicketStartStation'", TextView.class);
    target.mTicketEndStation = Utils.findRequiredViewAsType(source, R.id.ticket_end_station, "field 'mTicketEndStation'", TextView.class);
    target.mTicketStartTime = Utils.findRequiredViewAsType(source, R.id.ticket_start_time, "field 'mTicketStartTime'", TextView.class);
    target.mTicketStartDate = Utils.findRequiredViewAsType(source, R.id.ticket_start_date, "field 'mTicketStartDate'", TextView.class);
    target.mTicketBusNo = Utils.findRequiredViewAsType(source, R.id.ticket_bus_no, "field 'mTicketBusNo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.show_line_detail, "field 'mShowLineDetailView' and method 'onClick'");
    target.mShowLineDetailView = Utils.castView(view, R.id.show_line_detail, "field 'mShowLineDetailView'", TextView.class);
    showLineDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTicketDriverName = Utils.findRequiredViewAsType(source, R.id.ticket_driver_name, "field 'mTicketDriverName'", TextView.class);
    target.mTicketIvQrCode = Utils.findRequiredViewAsType(source, R.id.adapter_user_ticket_iv_qr_code, "field 'mTicketIvQrCode'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.adapter_user_ticket_ll_share, "field 'mTicketQRShare' and method 'onClick'");
    target.mTicketQRShare = Utils.castView(view, R.id.adapter_user_ticket_ll_share, "field 'mTicketQRShare'", LinearLayout.class);
    ticketQRShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTicketQrcodeLayout = Utils.findRequiredViewAsType(source, R.id.adapter_user_ticket_rl_qrcode, "field 'mTicketQrcodeLayout'", RelativeLayout.class);
    // Bound as a plain View with no cast, so any widget type is accepted for this id; the same
    // holds for the other layout fields below that use findRequiredView alone.
    target.mTicketValidateBg = Utils.findRequiredView(source, R.id.adapter_user_ticket_validarea_bg, "field 'mTicketValidateBg'");
    target.mTicketValidateCode = Utils.findRequiredViewAsType(source, R.id.ticket_validate_code, "field 'mTicketValidateCode'", TextView.class);
    target.mTicketFlValidArea = Utils.findRequiredViewAsType(source, R.id.adapter_user_ticket_fl_valid_area, "field 'mTicketFlValidArea'", RelativeLayout.class);
    target.mTicketValidateCodeLayout = Utils.findRequiredViewAsType(source, R.id.layout_ticket_validate_code, "field 'mTicketValidateCodeLayout'", RelativeLayout.class);
    // The cast succeeds only if the layout declares CheckTicketView or a subclass of it for this
    // id.
    target.mOpenTicketView = Utils.findRequiredViewAsType(source, R.id.open_ticket_view, "field 'mOpenTicketView'", CheckTicketView.class);
    target.mTicketExpiredImg = Utils.findRequiredViewAsType(source, R.id.ticket_img_expired, "field 'mTicketExpiredImg'", ImageView.class);
    target.mTicketCheckedImg = Utils.findRequiredViewAsType(source, R.id.ticket_img_checked, "field 'mTicketCheckedImg'", ImageView.class);
    target.mNormalTicketLayout = Utils.findRequiredViewAsType(source, R.id.layout_normal_ticket, "field 'mNormalTicketLayout'", FrameLayout.class);
    target.mTicketSztDate = Utils.findRequiredViewAsType(source, R.id.adapter_user_ticket_szt_date, "field 'mTicketSztDate'", TextView.class);
    target.mSZTTicketLayout = Utils.findRequiredViewAsType(source, R.id.layout_szt_ticket, "field 'mSZTTicketLayout'", FrameLayout.class);
    target.mLayoutBottom = Utils.findRequiredView(source, R.id.layout_bottom, "field 'mLayoutBottom'");
    target.mOperationLayout = Utils.findRequiredView(source, R.id.operation_layout, "field 'mOperationLayout'");
    view = Utils.findRequiredView(source, R.id.cancel_reserved, "field 'mCancelReserved' and method 'onClick'");
    target.mCancelReserved = Utils.castView(view, R.id.cancel_reserved, "field 'mCancelReserved'", TextView.class);
    cancelReservedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pay, "field 'mPayView' and method 'onClick'");
    target.mPayView = Utils.castView(view, R.id.btn_pay, "field 'mPayView'", TextView.class);
    payView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.alter_ticket, "field 'mAlterTicket' and method 'onClick'");
    target.mAlterTicket = Utils.castView(view, R.id.alter_ticket, "field 'mAlterTicket'", TextView.class);
    alterTicketView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.refund_ticket, "field 'mRefundTicket' and method 'onClick'");
    target.mRefundTicket = Utils.castView(view, R.id.refund_ticket, "field 'mRefundTicket'", TextView.class);
    refundTicketView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.userTicketDetailTicketNum = Utils.findRequiredViewAsType(source, R.id.user_ticket_detail_ticket_num, "field 'userTicketDetailTicketNum'", TextView.class);
    target.userTicketDetailHint = Utils.findRequiredViewAsType(source, R.id.user_ticket_detail_hint, "field 'userTicketDetailHint'", TextView.class);
    target.startStationTime = Utils.findRequiredViewAsType(source, R.id.start_station_time, "field 'startStationTime'", TextView.class);
    target.endStationTime = Utils.findRequiredViewAsType(source, R.id.end_station_time, "field 'endStationTime'", TextView.class);
    // Here the whole RelativeLayout container is the click target, not a child button inside it.
    view = Utils.findRequiredView(source, R.id.voice_ticket_check_layout, "field 'voiceTicketCheckLayout' and method 'onClick'");
    target.voiceTicketCheckLayout = Utils.castView(view, R.id.voice_ticket_check_layout, "field 'voiceTicketCheckLayout'", RelativeLayout.class);
    voiceTicketCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.szt_voice_ticket_check_layout, "field 'sztVoiceTicketCheckLayout' and method 'onClick'");
    target.sztVoiceTicketCheckLayout = Utils.castView(view, R.id.szt_voice_ticket_check_layout, "field 'sztVoiceTicketCheckLayout'", RelativeLayout.class);
    sztVoiceTicketCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.line_no = Utils.findRequiredViewAsType(source, R.id.line_no, "field 'line_no'", TextView.class);
    target.ivCar = Utils.findRequiredViewAsType(source, R.id.iv_car, "field 'ivCar'", ImageView.class);
    target.mLayoutPaid = Utils.findRequiredView(source, R.id.layout_paid, "field 'mLayoutPaid'");
    target.mLayoutBottomHint = Utils.findRequiredView(source, R.id.bottom_hint_layout, "field 'mLayoutBottomHint'");
    target.mLayoutSztOperation = Utils.findRequiredView(source, R.id.layout_szt_operation, "field 'mLayoutSztOperation'");
  }

  /**
   * A subclass that overrides unbind must call this version, since only it clears the fields and
   * listeners bound in the constructor.
   */
  @Override
  @CallSuper
  public void unbind() {
    TicketDetailNewActivity target = this.target;
    // Checking and clearing target first makes a second call fail with this message instead of
    // reaching the holder fields below, which would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every activity field bound in the constructor, so activity code must not read these
    // fields after unbind.
    target.sztTicketCheckAreaImg = null;
    target.faceTicketCheckAreaImg = null;
    target.sztTicketNoCheckHint = null;
    target.tv_tips = null;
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
    target.mPayView = null;
    target.mAlterTicket = null;
    target.mRefundTicket = null;
    target.userTicketDetailTicketNum = null;
    target.userTicketDetailHint = null;
    target.startStationTime = null;
    target.endStationTime = null;
    target.voiceTicketCheckLayout = null;
    target.sztVoiceTicketCheckLayout = null;
    target.line_no = null;
    target.ivCar = null;
    target.mLayoutPaid = null;
    target.mLayoutBottomHint = null;
    target.mLayoutSztOperation = null;

    // Each anonymous listener captures target, so removing them stops the views from keeping the
    // activity reachable; the holder fields are the only remaining path to these views once the
    // activity's fields are null.
    sztHelpView.setOnClickListener(null);
    sztHelpView = null;
    helpView.setOnClickListener(null);
    helpView = null;
    showLineDetailView.setOnClickListener(null);
    showLineDetailView = null;
    ticketQRShareView.setOnClickListener(null);
    ticketQRShareView = null;
    cancelReservedView.setOnClickListener(null);
    cancelReservedView = null;
    payView.setOnClickListener(null);
    payView = null;
    alterTicketView.setOnClickListener(null);
    alterTicketView = null;
    refundTicketView.setOnClickListener(null);
    refundTicketView = null;
    voiceTicketCheckView.setOnClickListener(null);
    voiceTicketCheckView = null;
    sztVoiceTicketCheckView.setOnClickListener(null);
    sztVoiceTicketCheckView = null;
  }
}
