/*
 * Binds the activity's toolbar view to its mToolbar field when constructed and clears it on
 * unbind. ButterKnife's required lookup throws if the layout has no R.id.toolbar view.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.ticket;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class TicketNoticeActivity_ViewBinding implements Unbinder {
  private TicketNoticeActivity target;

  @UiThread
  public TicketNoticeActivity_ViewBinding(TicketNoticeActivity target) {
    // Uses the window's decor view as the root, so the activity's content must already be set
    // before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TicketNoticeActivity_ViewBinding(TicketNoticeActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TicketNoticeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
  }
}
