/*
 * Assigns a sticky header's title text and icon views from its inflated layout, and unbind clears
 * them again. Binding fails if either id is absent or has the wrong view type, and a second unbind
 * throws IllegalStateException.
 */
package net.welnobex.ydbus.module.appoint;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class AppointTicketAdapter$UserRouteHeaderViewHolder_ViewBinding implements Unbinder {
  private AppointTicketAdapter.UserRouteHeaderViewHolder target;

  @UiThread
  public AppointTicketAdapter$UserRouteHeaderViewHolder_ViewBinding(AppointTicketAdapter.UserRouteHeaderViewHolder target,
      View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
    target.mIconView = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIconView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppointTicketAdapter.UserRouteHeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so any later unbind call hits the check above.
    this.target = null;

    target.mTitle = null;
    target.mIconView = null;
  }
}
