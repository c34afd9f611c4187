/*
 * Connects TicketMultiDetailActivity to its layout by finding each view by id under a root view,
 * casting it to the expected widget type and storing it in the activity's fields. Seven of these
 * views also get a debouncing click listener that forwards to the activity's single onClick. Those
 * seven are kept in private fields so unbind can detach their listeners later. unbind then nulls
 * the activity fields set here, removes those listeners, and may run only once per binding.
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
import net.welnobex.ydbus.widget.FlowLayout;

public class TicketMultiDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is how a second unbind is detected.
   */
  private TicketMultiDetailActivity target;

  /**
   * This field and the six below keep the clickable views only so unbind can remove their
   * listeners. The activity's own fields for the same views are nulled separately.
   */
  private View sztHelpView;

  private View helpView;

  private View showLineDetailView;

  private View shareView;

  private View cancelReservedView;

  private View alterTicketView;

  private View refundTicketView;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set before binding.
   */
  @UiThread
  public TicketMultiDetailActivity_ViewBinding(TicketMultiDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required. If an id is missing or its view has another type, ButterKnife's
   * Utils throws IllegalStateException naming the field, so the layout must contain all these ids.
   */
  @UiThread
  public TicketMultiDetailActivity_ViewBinding(final TicketMultiDetailActivity target,
      View source) {
    this.target = target;

    // Reused for each clickable view, so the same View can be cast into the activity field, stored
    // for unbind and given a listener.
    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mStateView = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'mStateView'", StateViewLayout.class);
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.layout_main, "field 'mMainLayout'", LinearLayout.class);
    target.mTicketFlag = Utils.findRequiredViewAsType(source, R.id.ticket_flag, "field 'mTicketFlag'", TextView.class);
    target.mTicketLineNo = Utils.findRequiredViewAsType(source, R.id.ticket_line_no, "field 'mTicketLineNo'", TextView.class);
    target.mCheckTips = Utils.findRequiredViewAsType(source, R.id.check_tips, "field 'mCheckTips'", TextView.class);
    // findRequiredView followed by castView, instead of findRequiredViewAsType, keeps the raw View
    // for the listener. The description names both the field and the onClick method for the error
    // text.
    view = Utils.findRequiredView(source, R.id.szt_help, "field 'mSztHelp' and method 'onClick'");
    target.mSztHelp = Utils.castView(view, R.id.szt_help, "field 'mSztHelp'", TextView.class);
    sztHelpView = view;
    // DebouncingOnClickListener ignores a click that comes too soon after an earlier one. Every
    // forwarded click reaches target.onClick, which must tell the buttons apart by the View it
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
    // Same find, cast, store and listen steps as the two help views above.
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
    // The share view is cast to LinearLayout, not TextView, so the layout must use that class for
    // this id.
    view = Utils.findRequiredView(source, R.id.adapter_user_ticket_ll_share, "field 'mTicketQRShare' and method 'onClick'");
    target.mTicketQRShare = Utils.castView(view, R.id.adapter_user_ticket_ll_share, "field 'mTicketQRShare'", LinearLayout.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTicketQrcodeLayout = Utils.findRequiredViewAsType(source, R.id.adapter_user_ticket_rl_qrcode, "field 'mTicketQrcodeLayout'", RelativeLayout.class);
    // No cast is made here, so the activity field only needs to accept a plain View.
    target.mTicketValidateBg = Utils.findRequiredView(source, R.id.adapter_user_ticket_validarea_bg, "field 'mTicketValidateBg'");
    target.mTicketValidateCode = Utils.findRequiredViewAsType(source, R.id.ticket_validate_code, "field 'mTicketValidateCode'", TextView.class);
    target.mTicketFlValidArea = Utils.findRequiredViewAsType(source, R.id.adapter_user_ticket_fl_valid_area, "field 'mTicketFlValidArea'", RelativeLayout.class);
    target.mTicketValidateCodeLayout = Utils.findRequiredViewAsType(source, R.id.layout_ticket_validate_code, "field 'mTicketValidateCodeLayout'", RelativeLayout.class);
    // CheckTicketView is the app's own widget, so this id must refer to that class or the cast
    // throws.
    target.mOpenTicketView = Utils.findRequiredViewAsType(source, R.id.open_ticket_view, "field 'mOpenTicketView'", CheckTicketView.class);
    target.mTicketExpiredImg = Utils.findRequiredViewAsType(source, R.id.ticket_img_expired, "field 'mTicketExpiredImg'", ImageView.class);
    target.mTicketCheckedImg = Utils.findRequiredViewAsType(source, R.id.ticket_img_checked, "field 'mTicketCheckedImg'", ImageView.class);
    target.mNormalTicketLayout = Utils.findRequiredViewAsType(source, R.id.layout_normal_ticket, "field 'mNormalTicketLayout'", FrameLayout.class);
    target.mTicketSztDate = Utils.findRequiredViewAsType(source, R.id.adapter_user_ticket_szt_date, "field 'mTicketSztDate'", TextView.class);
    target.mSZTCardNum = Utils.findRequiredViewAsType(source, R.id.ticket_szt_card, "field 'mSZTCardNum'", TextView.class);
    target.mSZTTicketLayout = Utils.findRequiredViewAsType(source, R.id.layout_szt_ticket, "field 'mSZTTicketLayout'", FrameLayout.class);
    // The bottom and operation layouts are bound untyped in the same way.
    target.mLayoutBottom = Utils.findRequiredView(source, R.id.layout_bottom, "field 'mLayoutBottom'");
    target.mOperationLayout = Utils.findRequiredView(source, R.id.operation_layout, "field 'mOperationLayout'");
    // The last three clickable views follow the same find, cast, store and listen steps as the
    // earlier ones.
    view = Utils.findRequiredView(source, R.id.cancel_reserved, "field 'mCancelReserved' and method 'onClick'");
    target.mCancelReserved = Utils.castView(view, R.id.cancel_reserved, "field 'mCancelReserved'", TextView.class);
    cancelReservedView = view;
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
    // The final three fields are plain lookups with no listener. FlowLayout comes from the app's
    // widget package.
    target.userTicketDetailSeatsLayout = Utils.findRequiredViewAsType(source, R.id.user_ticket_detail_seats_layout, "field 'userTicketDetailSeatsLayout'", FlowLayout.class);
    target.userTicketDetailTicketNum = Utils.findRequiredViewAsType(source, R.id.user_ticket_detail_ticket_num, "field 'userTicketDetailTicketNum'", TextView.class);
    target.userTicketDetailHint = Utils.findRequiredViewAsType(source, R.id.user_ticket_detail_hint, "field 'userTicketDetailHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TicketMultiDetailActivity target = this.target;
    // A second call finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the binding holds no reference to the activity
    // afterwards.
    this.target = null;

    // Nulling each view field lets the activity drop its view references once unbound.
    target.mToolbar = null;
    target.mStateView = null;
    target.mMainLayout = null;
    target.mTicketFlag = null;
    target.mTicketLineNo = null;
    target.mCheckTips = null;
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
    target.mSZTCardNum = null;
    target.mSZTTicketLayout = null;
    target.mLayoutBottom = null;
    target.mOperationLayout = null;
    target.mCancelReserved = null;
    target.mAlterTicket = null;
    target.mRefundTicket = null;
    target.userTicketDetailSeatsLayout = null;
    target.userTicketDetailTicketNum = null;
    target.userTicketDetailHint = null;

    // The listeners are removed from the kept views and the references dropped, so those views no
    // longer hold listeners that call back into the activity.
    sztHelpView.setOnClickListener(null);
    sztHelpView = null;
    helpView.setOnClickListener(null);
    helpView = null;
    showLineDetailView.setOnClickListener(null);
    showLineDetailView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    cancelReservedView.setOnClickListener(null);
    cancelReservedView = null;
    alterTicketView.setOnClickListener(null);
    alterTicketView = null;
    refundTicketView.setOnClickListener(null);
    refundTicketView = null;
  }
}
