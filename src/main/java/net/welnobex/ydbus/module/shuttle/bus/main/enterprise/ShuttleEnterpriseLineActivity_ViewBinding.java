/*
 * Connects the activity's toolbar, state layout and recycler view fields to views in its inflated
 * layout, and clears those fields again on unbind.
 */
package net.welnobex.ydbus.module.shuttle.bus.main.enterprise;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.StateViewLayout;

public class ShuttleEnterpriseLineActivity_ViewBinding implements Unbinder {
  private ShuttleEnterpriseLineActivity target;

  @UiThread
  public ShuttleEnterpriseLineActivity_ViewBinding(ShuttleEnterpriseLineActivity target) {
    // Uses the window's decor view as the root, so the lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShuttleEnterpriseLineActivity_ViewBinding(ShuttleEnterpriseLineActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or has a different view type. The
    // quoted field name appears in that error.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mStateView = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'mStateView'", StateViewLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShuttleEnterpriseLineActivity target = this.target;
    // A second unbind call fails here, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mStateView = null;
    target.mRecyclerView = null;
  }
}
