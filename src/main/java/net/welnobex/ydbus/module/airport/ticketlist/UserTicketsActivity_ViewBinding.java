/*
 * Connects the ticket list activity's four view fields to views found by id under a source view,
 * and clears them again on unbind. The one-argument constructor uses the activity window's decor
 * view as that source. Each lookup is required, so a missing view or one of the wrong type fails
 * at binding time. unbind may be called only once.
 */
package net.welnobex.ydbus.module.airport.ticketlist;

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

public class UserTicketsActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind. A null value marks the bindings as already
   * cleared.
   */
  private UserTicketsActivity target;

  @UiThread
  public UserTicketsActivity_ViewBinding(UserTicketsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserTicketsActivity_ViewBinding(UserTicketsActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mStateView = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'mStateView'", StateViewLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserTicketsActivity target = this.target;
    // A second unbind throws instead of silently clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so the activity is no longer held even if a
    // later step fails.
    this.target = null;

    target.mToolbar = null;
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.mStateView = null;
  }
}
