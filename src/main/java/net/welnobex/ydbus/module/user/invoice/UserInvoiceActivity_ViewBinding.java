/*
 * Binds and clears the invoice activity's toolbar field. The one-argument constructor searches the
 * window's decor view, the two-argument one assigns mToolbar from R.id.toolbar in the given view,
 * and unbind nulls it again.
 */
package net.welnobex.ydbus.module.user.invoice;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class UserInvoiceActivity_ViewBinding implements Unbinder {
  private UserInvoiceActivity target;

  @UiThread
  public UserInvoiceActivity_ViewBinding(UserInvoiceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInvoiceActivity_ViewBinding(UserInvoiceActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInvoiceActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
  }
}
