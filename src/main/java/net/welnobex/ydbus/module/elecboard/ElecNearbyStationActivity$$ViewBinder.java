/*
 * Connects ElecNearbyStationActivity to its layout through ButterKnife: bind looks up the map
 * view, the my-location icon and the location label by id and assigns them to the target's fields.
 * unbind sets all three back to null.
 */
package net.welnobex.ydbus.module.elecboard;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.baidu.mapapi.map.MapView;

import net.welnobex.ydbus.R;

public class ElecNearbyStationActivity$$ViewBinder<T extends net.welnobex.ydbus.module.elecboard.ElecNearbyStationActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails with an error naming the field when the id is missing, so the layout must
    // contain all three views.
    view = finder.findRequiredView(source, R.id.elec_nearby_station_map, "field 'mMapView'");
    target.mMapView = finder.castView(view, R.id.elec_nearby_station_map, "field 'mMapView'");
    view = finder.findRequiredView(source, R.id.elec_nearby_station_iv_my_location, "field 'mIvMyLocation'");
    target.mIvMyLocation = finder.castView(view, R.id.elec_nearby_station_iv_my_location, "field 'mIvMyLocation'");
    view = finder.findRequiredView(source, R.id.elec_nearby_station_tv_my_location, "field 'mTvMyLocation'");
    target.mTvMyLocation = finder.castView(view, R.id.elec_nearby_station_tv_my_location, "field 'mTvMyLocation'");
  }

  @Override
  public void unbind(T target) {
    target.mMapView = null;
    target.mIvMyLocation = null;
    target.mTvMyLocation = null;
  }
}
