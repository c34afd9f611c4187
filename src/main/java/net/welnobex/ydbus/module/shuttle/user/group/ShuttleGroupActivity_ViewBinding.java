/*
 * Binds the group list screen's toolbar, state layout, refresh layout and recycler view from a
 * root view onto the activity's fields. No listeners are attached, so unbind only has to null
 * those four fields and drop the activity reference. Each lookup is required and throws if the id
 * or type does not match, and a second unbind throws as well.
 */
package net.welnobex.ydbus.module.shuttle.user.group;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.StateViewLayout;

public class ShuttleGroupActivity_ViewBinding implements Unbinder {
  private ShuttleGroupActivity target;

  @UiThread
  public ShuttleGroupActivity_ViewBinding(ShuttleGroupActivity target) {
    // The decor view is used as the root so the whole window's hierarchy is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShuttleGroupActivity_ViewBinding(ShuttleGroupActivity target, View source) {
    this.target = target;

    // Each findRequiredViewAsType call both finds the view and checks its class, throwing on a
    // missing id or a wrong type.
    target.mToolbar = Utils.findRequiredViewAsType(source,
        R.id.toolbar,
        "field 'mToolbar'",
        Toolbar.class);
    target.mStateView = Utils.findRequiredViewAsType(source,
        R.id.state_layout,
        "field 'mStateView'",
        StateViewLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source,
        R.id.refresh_layout,
        "field 'mRefreshLayout'",
        SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source,
        R.id.recyclerView,
        "field 'mRecyclerView'",
        RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShuttleGroupActivity target = this.target;
    // A second unbind throws because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mStateView = null;
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
