/*
 * Fills the fragment's four view fields by finding each required view by id in the inflated layout
 * and setting it on the target. findRequiredViewAsType fails when a view is missing or has the
 * wrong type. unbind sets all four fields to null and drops the target.
 */
package net.welnobex.ydbus.module.transport.list;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.widget.StateView;

public class ElecHomeFragment_ViewBinding implements Unbinder {
  private ElecHomeFragment target;

  @UiThread
  public ElecHomeFragment_ViewBinding(ElecHomeFragment target, View source) {
    this.target = target;

    target.mElecHomeRv = Utils.findRequiredViewAsType(source, R.id.elec_home_rv, "field 'mElecHomeRv'", RecyclerView.class);
    target.mElecHomeStateView = Utils.findRequiredViewAsType(source, R.id.elec_home_state_view, "field 'mElecHomeStateView'", StateView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.main_search_elec_refresh, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mTvRideHint = Utils.findRequiredViewAsType(source, R.id.elec_home_ride_hint, "field 'mTvRideHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ElecHomeFragment target = this.target;
    // A second unbind throws, because the first one cleared the target before setting the fields
    // to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mElecHomeRv = null;
    target.mElecHomeStateView = null;
    target.mRefreshLayout = null;
    target.mTvRideHint = null;
  }
}
