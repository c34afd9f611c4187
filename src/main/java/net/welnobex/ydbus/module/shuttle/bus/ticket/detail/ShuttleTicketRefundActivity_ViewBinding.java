/*
 * Connects ShuttleTicketRefundActivity to its views. The constructor looks up each bound id,
 * stores the view in the activity's field and attaches debouncing click listeners that forward to
 * the activity's onClick. It keeps its own references to the four clickable views so unbind can
 * later detach their listeners and clear the activity's fields. After unbind the binding cannot be
 * used again.
 */
package net.welnobex.ydbus.module.shuttle.bus.ticket.detail;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class ShuttleTicketRefundActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; a null value marks the binding as released.
   */
  private ShuttleTicketRefundActivity target;

  /**
   * Holds the current_ticket view so its listener can be removed in unbind. The next three fields
   * do the same for remain_ticket, btn_submit and toolbar_finish_btn.
   */
  private View view7f09033e;

  private View view7f090adb;

  private View view7f090233;

  private View view7f090cf3;

  @UiThread
  public ShuttleTicketRefundActivity_ViewBinding(ShuttleTicketRefundActivity target) {
    // Binding against the decor view searches the whole window, so both the toolbar button and the
    // content views are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShuttleTicketRefundActivity_ViewBinding(final ShuttleTicketRefundActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception naming the field when the id is missing or has
    // another type, rather than leaving the field null.
    target.mInputContent = Utils.findRequiredViewAsType(source, R.id.et_refund_reason, "field 'mInputContent'", EditText.class);
    target.mTextLenthView = Utils.findRequiredViewAsType(source, R.id.tv_word_count, "field 'mTextLenthView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.current_ticket, "field 'currentTicket' and method 'onClick'");
    target.currentTicket = Utils.castView(view, R.id.current_ticket, "field 'currentTicket'", TextView.class);
    view7f09033e = view;
    // Clicks pass through a debouncing listener, which guards against rapid repeat clicks reaching
    // onClick twice, such as a double tap on submit.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.remain_ticket, "field 'remainTicket' and method 'onClick'");
    target.remainTicket = Utils.castView(view, R.id.remain_ticket, "field 'remainTicket'", TextView.class);
    view7f090adb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTipsTv = Utils.findRequiredViewAsType(source, R.id.tips_tv, "field 'mTipsTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'mSubmitBtn' and method 'onClick'");
    target.mSubmitBtn = Utils.castView(view, R.id.btn_submit, "field 'mSubmitBtn'", Button.class);
    view7f090233 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The close button has no field in the activity; it is looked up only to wire its click.
    view = Utils.findRequiredView(source, R.id.toolbar_finish_btn, "method 'onClick'");
    view7f090cf3 = view;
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
    ShuttleTicketRefundActivity target = this.target;
    // A second unbind throws, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInputContent = null;
    target.mTextLenthView = null;
    target.currentTicket = null;
    target.remainTicket = null;
    target.mTipsTv = null;
    target.mSubmitBtn = null;

    // Each listener captured the activity through target, so removing them drops the views' last
    // links back to it.
    view7f09033e.setOnClickListener(null);
    view7f09033e = null;
    view7f090adb.setOnClickListener(null);
    view7f090adb = null;
    view7f090233.setOnClickListener(null);
    view7f090233 = null;
    view7f090cf3.setOnClickListener(null);
    view7f090cf3 = null;
  }
}
