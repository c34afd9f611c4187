/*
 * Butter Knife binding for the start-area picker. The constructor looks up the toolbar, the state
 * layout, the refresh layout and the list by id under a root view and stores them in the
 * activity's fields; unbind clears those fields again.
 */
package net.welnobex.ydbus.module.carpool.module.airport.search;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.carpool.base.StateViewLayout;

public class AirportSelectStartAreaActivity_ViewBinding implements Unbinder {
  private AirportSelectStartAreaActivity target;

  @UiThread
  public AirportSelectStartAreaActivity_ViewBinding(AirportSelectStartAreaActivity target) {
    // With no root given, the lookup starts at the window's decor view, so the activity's content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AirportSelectStartAreaActivity_ViewBinding(AirportSelectStartAreaActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // field name goes into that error.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.stateViewLayout = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'stateViewLayout'", StateViewLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AirportSelectStartAreaActivity target = this.target;
    // A second unbind fails here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.stateViewLayout = null;
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
