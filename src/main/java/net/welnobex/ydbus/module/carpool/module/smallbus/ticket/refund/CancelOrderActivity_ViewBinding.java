/*
 * Connects the cancel-order screen's views to fields of a CancelOrderActivity and routes clicks on
 * the tips area and both buttons to its onClick. Construction looks up every view by id in the
 * given root and assigns it, failing if any is missing or of the wrong type. unbind reverses this
 * once: it clears the activity's view fields, then detaches the three click listeners it attached.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.ticket.refund;

import android.view.View;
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
import net.welnobex.ydbus.module.carpool.base.StateViewLayout;

public class CancelOrderActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null marks the bindings as cleared and is what unbind checks.
   */
  private CancelOrderActivity target;

  /**
   * Clickable views are kept here as well as on the activity so unbind can still reach them after
   * the activity's fields are nulled.
   */
  private View relayoutTipsView;
  private View btnNotCancelView;
  private View btnRefundTicketView;

  @UiThread
  public CancelOrderActivity_ViewBinding(final CancelOrderActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's layout must already be
    // set, or the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CancelOrderActivity_ViewBinding(final CancelOrderActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mStateView = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'mStateView'", StateViewLayout.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmptyView'", ImageView.class);
    target.mTitleDescTV = Utils.findRequiredViewAsType(source, R.id.title_desc, "field 'mTitleDescTV'", TextView.class);
    target.relayout_content = Utils.findRequiredViewAsType(source, R.id.relayout_content, "field 'relayout_content'", LinearLayout.class);
    // Fetched as a plain View first so the same instance serves the typed field, the stored
    // reference and the listener.
    View relayoutTips = Utils.findRequiredView(source, R.id.relayout_tips, "field 'relayout_tips' and method 'onClick'");

    target.relayout_tips = Utils.castView(relayoutTips, R.id.relayout_tips, "field 'relayout_tips'", RelativeLayout.class);
    relayoutTipsView = relayoutTips;
    // The debouncing listener drops a click that comes before the previous one's re-enable has
    // run, so a quick double tap reaches onClick once.
    relayoutTips.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three listeners call the same onClick, which must tell the views apart by the
        // clicked view p0.
        target.onClick(p0);
      }
    });
    View btnNotCancel = Utils.findRequiredView(source, R.id.btn_not_cancel, "field 'btn_not_cancel' and method 'onClick'");
    target.btn_not_cancel = Utils.castView(btnNotCancel, R.id.btn_not_cancel, "field 'btn_not_cancel'", TextView.class);
    btnNotCancelView = btnNotCancel;
    btnNotCancel.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    View btnRefundTicket = Utils.findRequiredView(source, R.id.btn_refund_ticket, "field 'btn_refund_ticket' and method 'onClick'");
    target.btn_refund_ticket = Utils.castView(btnRefundTicket, R.id.btn_refund_ticket, "field 'btn_refund_ticket'", TextView.class);
    btnRefundTicketView = btnRefundTicket;
    btnRefundTicket.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These four are bound as plain View with no type cast, so any view type with these ids is
    // accepted.
    target.mLayoutDesc1 = Utils.findRequiredView(source, R.id.layout_desc_1, "field 'mLayoutDesc1'");
    target.mLayoutDesc2 = Utils.findRequiredView(source, R.id.layout_desc_2, "field 'mLayoutDesc2'");
    target.mLayoutDesc3 = Utils.findRequiredView(source, R.id.layout_desc_3, "field 'mLayoutDesc3'");
    target.mLayoutDesc4 = Utils.findRequiredView(source, R.id.layout_desc_4, "field 'mLayoutDesc4'");
    target.mDescView1 = Utils.findRequiredViewAsType(source, R.id.tv_desc_1, "field 'mDescView1'", TextView.class);
    target.mDescView2 = Utils.findRequiredViewAsType(source, R.id.tv_desc_2, "field 'mDescView2'", TextView.class);
    target.mDescView3 = Utils.findRequiredViewAsType(source, R.id.tv_desc_3, "field 'mDescView3'", TextView.class);
    target.mDescView4 = Utils.findRequiredViewAsType(source, R.id.tv_desc_4, "field 'mDescView4'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CancelOrderActivity target = this.target;
    // A second unbind throws rather than passing silently.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared first so any later unbind call hits the check above.
    this.target = null;

    target.mToolbar = null;
    target.mStateView = null;
    target.mEmptyView = null;
    target.mTitleDescTV = null;
    target.relayout_content = null;
    target.relayout_tips = null;
    target.btn_not_cancel = null;
    target.btn_refund_ticket = null;
    target.mLayoutDesc1 = null;
    target.mLayoutDesc2 = null;
    target.mLayoutDesc3 = null;
    target.mLayoutDesc4 = null;
    target.mDescView1 = null;
    target.mDescView2 = null;
    target.mDescView3 = null;
    target.mDescView4 = null;

    // The anonymous listeners capture target, so removing them stops these views from keeping the
    // activity reachable.
    relayoutTipsView.setOnClickListener(null);
    relayoutTipsView = null;
    btnNotCancelView.setOnClickListener(null);
    btnNotCancelView = null;
    btnRefundTicketView.setOnClickListener(null);
    btnRefundTicketView = null;
  }
}
