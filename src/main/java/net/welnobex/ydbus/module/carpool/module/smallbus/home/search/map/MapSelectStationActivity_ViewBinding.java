/*
 * Connects MapSelectStationActivity to its layout. The constructor looks up each required view by
 * id, stores it in the activity's fields, and routes clicks on the confirm and current-location
 * views to the activity's onClick through debouncing listeners. The two clickable views are kept
 * so that unbind can detach their listeners after nulling every bound field. A second unbind
 * throws instead of acting again.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.home.search.map;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.view.LocationView;

public class MapSelectStationActivity_ViewBinding implements Unbinder {
  private MapSelectStationActivity target;

  private View confirmClickView;

  private View currentLocationClickView;

  @UiThread
  public MapSelectStationActivity_ViewBinding(MapSelectStationActivity target) {
    // With no explicit root, views are looked up in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MapSelectStationActivity_ViewBinding(final MapSelectStationActivity target, View source) {
    this.target = target;

    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mMapView'", MapView.class);
    target.mLocationView = Utils.findRequiredViewAsType(source, R.id.location_view, "field 'mLocationView'", LocationView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    View view;
    // The confirm view is both a bound field and a click source, so it is found once and then cast
    // to TextView.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'mConfirmView' and method 'onClick'");
    target.mConfirmView = Utils.castView(view, R.id.btn_confirm, "field 'mConfirmView'", TextView.class);
    confirmClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mStationNameView = Utils.findRequiredViewAsType(source, R.id.tv_station_name, "field 'mStationNameView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_cur_location, "method 'onClick'");
    currentLocationClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MapSelectStationActivity target = this.target;
    // Clearing target first marks the binding as used, so a repeated call fails here before
    // touching any views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapView = null;
    target.mLocationView = null;
    target.mToolbar = null;
    target.mConfirmView = null;
    target.mStationNameView = null;

    confirmClickView.setOnClickListener(null);
    confirmClickView = null;
    currentLocationClickView.setOnClickListener(null);
    currentLocationClickView = null;
  }
}
