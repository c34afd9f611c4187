/*
 * Binds the activity's three views by resource id into its fields and clears them on unbind. The
 * one-argument constructor searches the window's decor view. findRequiredViewAsType looks up each
 * id and checks its type, and the string names the field for its error message.
 */
package net.welnobex.ydbus.module.transport.elecboard;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;

import net.welnobex.ydbus.R;

public class ElecNearbyStationActivity_ViewBinding implements Unbinder {
  private ElecNearbyStationActivity target;

  @UiThread
  public ElecNearbyStationActivity_ViewBinding(ElecNearbyStationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ElecNearbyStationActivity_ViewBinding(ElecNearbyStationActivity target, View source) {
    this.target = target;

    target.mMapView = Utils.findRequiredViewAsType(source, R.id.elec_nearby_station_map, "field 'mMapView'", MapView.class);
    target.mIvMyLocation = Utils.findRequiredViewAsType(source, R.id.elec_nearby_station_iv_my_location, "field 'mIvMyLocation'", ImageView.class);
    target.mTvMyLocation = Utils.findRequiredViewAsType(source, R.id.elec_nearby_station_tv_my_location, "field 'mTvMyLocation'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ElecNearbyStationActivity target = this.target;
    // A nulled target marks the binding as cleared, so a second unbind throws instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapView = null;
    target.mIvMyLocation = null;
    target.mTvMyLocation = null;
  }
}
