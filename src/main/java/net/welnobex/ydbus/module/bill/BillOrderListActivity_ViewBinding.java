/*
 * Binds the toolbar and recycler view of BillOrderListActivity from its layout into the activity's
 * fields, and unbind clears them. It has no click handlers, so unbind only nulls the two fields.
 */
package net.welnobex.ydbus.module.bill;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class BillOrderListActivity_ViewBinding implements Unbinder {
  private BillOrderListActivity target;

  @UiThread
  public BillOrderListActivity_ViewBinding(BillOrderListActivity target) {
    // Uses the window's decor view as the root for both lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BillOrderListActivity_ViewBinding(BillOrderListActivity target, View source) {
    this.target = target;

    // Each lookup requires the view to exist in the inflated layout.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BillOrderListActivity target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mToolbar = null;
  }
}
