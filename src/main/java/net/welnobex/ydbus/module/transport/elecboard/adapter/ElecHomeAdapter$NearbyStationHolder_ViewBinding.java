/*
 * Finds the station-name and distance views of a nearby-station row and assigns them to the
 * holder, and clears them again on a single unbind call. A second unbind throws
 * IllegalStateException.
 */
package net.welnobex.ydbus.module.transport.elecboard.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class ElecHomeAdapter$NearbyStationHolder_ViewBinding implements Unbinder {
  private ElecHomeAdapter.NearbyStationHolder target;

  @UiThread
  public ElecHomeAdapter$NearbyStationHolder_ViewBinding(ElecHomeAdapter.NearbyStationHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the row layout lacks the id or the view is not a TextView.
    target.mTvStationName = Utils.findRequiredViewAsType(source, R.id.adapter_elec_home_tv_statione_name, "field 'mTvStationName'", TextView.class);
    target.mTvStationDitance = Utils.findRequiredViewAsType(source, R.id.adapter_elec_home_tv_statione_distance, "field 'mTvStationDitance'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ElecHomeAdapter.NearbyStationHolder target = this.target;
    // A null target means unbind already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvStationName = null;
    target.mTvStationDitance = null;
  }
}
