package net.welnobex.ydbus.module.shuttle.bus.ticket;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.StateViewLayout;

/**
 * Fills the four view fields of ShuttleTicketActivity by looking up their ids under a root view,
 * and clears them again in unbind.
 */
public class ShuttleTicketActivity_ViewBinding implements Unbinder {
  private ShuttleTicketActivity target;

  @UiThread
  public ShuttleTicketActivity_ViewBinding(ShuttleTicketActivity target) {
    // With no root given, the window's decor view is searched, so the content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShuttleTicketActivity_ViewBinding(ShuttleTicketActivity target, View source) {
    this.target = target;

    // Each lookup is required; the quoted field name labels the error raised when the view is
    // missing or of another type.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mStateView = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'mStateView'", StateViewLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.my_ticket_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShuttleTicketActivity target = this.target;
    // target is nulled on the first call, so calling unbind a second time throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mStateView = null;
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
