/*
 * Looks up the activity's toolbar, refresh layout and ticket list by id from the given root and
 * assigns them to its fields. unbind releases those references. The one-argument constructor uses
 * the window's decor view as the root, so the content layout must already be set.
 */
package net.welnobex.ydbus.module.appoint;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.welnobex.ydbus.R;

public class AppointTicketActivity_ViewBinding implements Unbinder {
  private AppointTicketActivity target;

  @UiThread
  public AppointTicketActivity_ViewBinding(AppointTicketActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppointTicketActivity_ViewBinding(AppointTicketActivity target, View source) {
    this.target = target;

    // Fails at bind time if the id is missing from the layout or is not of the named type.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.my_ticket_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppointTicketActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.mToolbar = null;
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
