/*
 * Fills TravelActivity's toolbar, recycler view, refresh layout and state layout by view id, and
 * clears them again on unbind. Each lookup fails if the view is missing or has another type.
 */
package net.welnobex.ydbus.module.shuttle.user.travel;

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

public class TravelActivity_ViewBinding implements Unbinder {
  private TravelActivity target;

  @UiThread
  public TravelActivity_ViewBinding(TravelActivity target) {
    // With no source view given, the views are searched in the activity's window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TravelActivity_ViewBinding(TravelActivity target, View source) {
    this.target = target;

    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecycleView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.stateViewLayout = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'stateViewLayout'", StateViewLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TravelActivity target = this.target;
    // A second unbind throws, because the first one has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolBar = null;
    target.mRecycleView = null;
    target.swipeRefreshLayout = null;
    target.stateViewLayout = null;
  }
}
