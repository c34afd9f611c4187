/*
 * Binds BillHistoryActivity's four view fields from a layout and clears them again on unbind;
 * there are no click bindings here, because the activity attaches its own listeners in initData.
 */
package net.welnobex.ydbus.module.bill;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class BillHistoryActivity_ViewBinding implements Unbinder {
  private BillHistoryActivity target;

  @UiThread
  public BillHistoryActivity_ViewBinding(BillHistoryActivity target) {
    // Searches the window's decor view, so this must run after the activity's content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BillHistoryActivity_ViewBinding(BillHistoryActivity target, View source) {
    this.target = target;

    // Each lookup throws with the quoted field name if the id is missing or the view has the wrong
    // class.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.history_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mBackView = Utils.findRequiredView(source, R.id.history_finish_btn, "field 'mBackView'");
    target.mCallView = Utils.findRequiredView(source, R.id.history_call, "field 'mCallView'");
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind finds target null and throws rather than clearing the fields twice.
    BillHistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mBackView = null;
    target.mCallView = null;
    target.mRefreshLayout = null;
  }
}
