/*
 * Binds the header holder's title TextView from the inflated header view, and clears that
 * reference again on unbind.
 */
package net.welnobex.ydbus.module.shantou.order;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class STOrderAdapter$UserRouteHeaderViewHolder_ViewBinding implements Unbinder {
  private STOrderAdapter.UserRouteHeaderViewHolder target;

  @UiThread
  public STOrderAdapter$UserRouteHeaderViewHolder_ViewBinding(
      STOrderAdapter.UserRouteHeaderViewHolder target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    STOrderAdapter.UserRouteHeaderViewHolder target = this.target;
    // The target is nulled on the first unbind, so a second call throws; each binding must be
    // unbound exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
  }
}
