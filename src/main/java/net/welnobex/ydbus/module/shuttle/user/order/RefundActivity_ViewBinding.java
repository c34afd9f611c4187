/*
 * Connects the four view fields of RefundActivity to views found by id, and clears them again on
 * unbind. Each lookup is required, so a missing id or a wrong type fails at bind time with the
 * quoted field name.
 */
package net.welnobex.ydbus.module.shuttle.user.order;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.StateViewLayout;

public class RefundActivity_ViewBinding implements Unbinder {
  private RefundActivity target;

  @UiThread
  public RefundActivity_ViewBinding(RefundActivity target) {
    // Without an explicit root, views are looked up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RefundActivity_ViewBinding(RefundActivity target, View source) {
    this.target = target;

    target.mBackView = Utils.findRequiredView(source, R.id.my_orders_finish_btn, "field 'mBackView'");
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecycleView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.stateViewLayout = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'stateViewLayout'", StateViewLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RefundActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw instead of silently nulling fields again.
    this.target = null;

    target.mBackView = null;
    target.mRecycleView = null;
    target.swipeRefreshLayout = null;
    target.stateViewLayout = null;
  }
}
