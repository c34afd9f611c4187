/*
 * Binds the fragment's refresh layout, list and add-passenger view to its fields, and clears them
 * on unbind.
 */
package net.welnobex.ydbus.module.shuttle.user.info.fragment.passenger;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class UsualPassengerFragment_ViewBinding implements Unbinder {
  private UsualPassengerFragment target;

  @UiThread
  public UsualPassengerFragment_ViewBinding(UsualPassengerFragment target, View source) {
    this.target = target;

    // Required lookups throw if the layout lacks the ID or the view has the wrong type, so the
    // layout must contain all three.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.tvAddPassengerly = Utils.findRequiredView(source, R.id.tv_add_passenger_ly, "field 'tvAddPassengerly'");
  }

  @Override
  @CallSuper
  public void unbind() {
    UsualPassengerFragment target = this.target;
    // A second unbind throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.tvAddPassengerly = null;
  }
}
