/*
 * Connects MapSelectStationActivity's annotated fields and click handler to its layout. The
 * constructor looks up each required view by id, assigns it to the activity's field, and routes
 * the confirm and current-location views to the activity's onClick through debouncing listeners.
 * unbind reverses this by clearing the fields and listeners, and can run only once.
 */
package net.welnobex.ydbus.module.carpool.module.citypool.home.search.map;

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
import net.welnobex.ydbus.module.carpool.module.citypool.home.view.LocationView;

public class MapSelectStationActivity_ViewBinding implements Unbinder {
  private MapSelectStationActivity target;

  private View btnConfirmView;
  private View ivCurLocationView;

  @UiThread
  public MapSelectStationActivity_ViewBinding(MapSelectStationActivity target) {
    // Uses the window's decor view as the root for every view lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MapSelectStationActivity_ViewBinding(final MapSelectStationActivity target,
    View source) {
    this.target = target;

    View view;
    // A required view that is missing or of the wrong type throws, naming the field in the
    // message.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mMapView'", MapView.class);
    target.mLocationView = Utils.findRequiredViewAsType(source, R.id.location_view, "field 'mLocationView'", LocationView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'mConfirmView' and method 'onClick'");
    target.mConfirmView = Utils.castView(view, R.id.btn_confirm, "field 'mConfirmView'", TextView.class);
    btnConfirmView = view;
    // The debouncing listener drops rapid repeat clicks before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mStationNameView = Utils.findRequiredViewAsType(source, R.id.tv_station_name, "field 'mStationNameView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_cur_location, "method 'onClick'");
    ivCurLocationView = view;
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
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapView = null;
    target.mLocationView = null;
    target.mToolbar = null;
    target.mConfirmView = null;
    target.mStationNameView = null;

    // Detaching the listeners stops the views from holding the activity after unbinding.
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
    ivCurLocationView.setOnClickListener(null);
    ivCurLocationView = null;
  }
}
