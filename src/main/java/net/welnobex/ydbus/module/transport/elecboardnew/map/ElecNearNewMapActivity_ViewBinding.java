/*
 * Binds the annotated fields and the click handler of ElecNearNewMapActivity to the views in its
 * layout, and undoes that binding on unbind. The one-argument constructor binds against the
 * window's decor view. The two-argument constructor looks up each view by id and casts it. It
 * gives the back button, the bottom layout and the my-location button a debouncing listener that
 * forwards to target.onClick.
 */
package net.welnobex.ydbus.module.transport.elecboardnew.map;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.TextureMapView;

import net.welnobex.ydbus.R;

public class ElecNearNewMapActivity_ViewBinding implements Unbinder {
  private ElecNearNewMapActivity target;

  /**
   * These references are kept so unbind can remove the click listeners.
   */
  private View elecNearMapBackView;
  private View elecNearMapBottomLayoutView;
  private View elecNearIvMyLocationView;

  @UiThread
  public ElecNearNewMapActivity_ViewBinding(ElecNearNewMapActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ElecNearNewMapActivity_ViewBinding(final ElecNearNewMapActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is missing or the view has a different type. The
    // quoted text names the field in that error.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.elec_near_map, "field 'mMapView'", TextureMapView.class);
    target.elecNearbyMapStationTitle = Utils.findRequiredViewAsType(source, R.id.elec_nearby_map_station_title, "field 'elecNearbyMapStationTitle'", TextView.class);
    target.elecNearbyMapStationDistance = Utils.findRequiredViewAsType(source, R.id.elec_nearby_map_station_distance, "field 'elecNearbyMapStationDistance'", TextView.class);
    target.elecNearbyMapStationLine = Utils.findRequiredViewAsType(source, R.id.elec_nearby_map_station_line, "field 'elecNearbyMapStationLine'", TextView.class);
    // The back button is both a field and a click target, so it is found once, cast, and then
    // given its listener.
    view = Utils.findRequiredView(source, R.id.elec_near_map_back, "field 'elecNearMapBack' and method 'onClick'");
    target.elecNearMapBack = Utils.castView(view, R.id.elec_near_map_back, "field 'elecNearMapBack'", ImageView.class);
    elecNearMapBackView = view;
    // DebouncingOnClickListener ignores clicks that arrive right after one it has handled, so a
    // quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The bottom layout and the location button are click targets only and have no field.
    view = Utils.findRequiredView(source, R.id.elec_near_map_bottom_layout, "method 'onClick'");
    elecNearMapBottomLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.elec_near_iv_my_location, "method 'onClick'");
    elecNearIvMyLocationView = view;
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
    ElecNearNewMapActivity target = this.target;
    // A second unbind throws. target is set to null before any views are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapView = null;
    target.elecNearbyMapStationTitle = null;
    target.elecNearbyMapStationDistance = null;
    target.elecNearbyMapStationLine = null;
    target.elecNearMapBack = null;

    // Removing the listeners stops these views from holding the activity through target.onClick.
    elecNearMapBackView.setOnClickListener(null);
    elecNearMapBackView = null;
    elecNearMapBottomLayoutView.setOnClickListener(null);
    elecNearMapBottomLayoutView = null;
    elecNearIvMyLocationView.setOnClickListener(null);
    elecNearIvMyLocationView = null;
  }
}
