/*
 * Butter Knife view binding for OverdueTicketView. The constructor finds tv_validate_code in the
 * source view and sets it as the target's mValidateCodeView. unbind clears that field and releases
 * the target, so calling unbind twice throws IllegalStateException.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.ticket.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class OverdueTicketView_ViewBinding implements Unbinder {
  private OverdueTicketView target;

  @UiThread
  public OverdueTicketView_ViewBinding(OverdueTicketView target) {
    // With no separate source, the target itself is the view searched.
    this(target, target);
  }

  @UiThread
  public OverdueTicketView_ViewBinding(OverdueTicketView target, View source) {
    this.target = target;

    // Fails with an exception naming the field if the id is absent or the view is not a TextView.
    target.mValidateCodeView = Utils.findRequiredViewAsType(source, R.id.tv_validate_code, "field 'mValidateCodeView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OverdueTicketView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target reference here is what makes a repeat unbind throw above.
    this.target = null;

    target.mValidateCodeView = null;
  }
}
