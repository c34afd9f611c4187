/*
 * Binds the four views that STOrderActivity marks with @BindView by looking up their ids under a
 * root view and assigning the activity's fields directly, then clears those fields in unbind. The
 * one-argument constructor uses the activity window's decor view as the root.
 */
package net.welnobex.ydbus.module.shantou.order;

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

public class STOrderActivity_ViewBinding implements Unbinder {
  private STOrderActivity target;

  @UiThread
  public STOrderActivity_ViewBinding(STOrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public STOrderActivity_ViewBinding(STOrderActivity target, View source) {
    this.target = target;

    // A missing or wrongly typed view makes the lookup throw, with the field name in the message.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mStateView = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'mStateView'", StateViewLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    STOrderActivity target = this.target;
    // Clearing target before the fields are reset makes a second unbind call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.mToolbar = null;
    target.mStateView = null;
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
