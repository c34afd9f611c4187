/*
 * Binds the order list screen's five views from the layout into the activity's fields. No click
 * listeners are set here, since OrderActivity wires its own. The one-argument constructor searches
 * the window's decor view, so the content view must already be set, and each lookup throws if its
 * id is missing. unbind clears the fields and may run once; a second call throws
 * IllegalStateException.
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

public class OrderActivity_ViewBinding implements Unbinder {
  private OrderActivity target;

  @UiThread
  public OrderActivity_ViewBinding(OrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderActivity_ViewBinding(OrderActivity target, View source) {
    this.target = target;

    // The back and invoice views are bound as plain View, so any view type under these ids is
    // accepted.
    target.mBackView = Utils.findRequiredView(source, R.id.my_orders_finish_btn, "field 'mBackView'");
    target.mOrderInvoiceView = Utils.findRequiredView(source, R.id.my_orders_invoice, "field 'mOrderInvoiceView'");
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecycleView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.stateViewLayout = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'stateViewLayout'", StateViewLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackView = null;
    target.mOrderInvoiceView = null;
    target.mRecycleView = null;
    target.swipeRefreshLayout = null;
    target.stateViewLayout = null;
  }
}
