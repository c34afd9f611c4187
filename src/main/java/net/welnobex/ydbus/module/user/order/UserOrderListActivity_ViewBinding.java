/*
 * Connects the order list activity's four view fields to views found by id in its layout, and
 * clears them again on unbind. The one-argument constructor uses the window's decor view as the
 * search root. Each lookup requires the view to exist with the stated type; the field name string
 * is only used in the failure message. unbind may run once only: a second call finds target
 * already null and throws.
 */
package net.welnobex.ydbus.module.user.order;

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

public class UserOrderListActivity_ViewBinding implements Unbinder {
  private UserOrderListActivity target;

  @UiThread
  public UserOrderListActivity_ViewBinding(UserOrderListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserOrderListActivity_ViewBinding(UserOrderListActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mStateView = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'mStateView'", StateViewLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserOrderListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are nulled, so any later unbind call fails fast.
    this.target = null;

    target.mToolbar = null;
    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.mStateView = null;
  }
}
