/*
 * Wires the carpooling screen's views into its activity. The constructor looks up four required
 * views by id, assigns them to the activity's fields, and then hooks the current-location button
 * to the activity's onClick. unbind() undoes this once by clearing the fields and the click
 * listener, and a second call fails.
 */
package net.welnobex.ydbus.module.carpool.module.airport.carpooling;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.carpool.module.airport.carpooling.view.CarpoolSuccessView;
import net.welnobex.ydbus.module.carpool.module.airport.carpooling.view.CarpoolingView;

public class CarpoolingActivity_ViewBinding implements Unbinder {
  private CarpoolingActivity target;

  private View curLocationView;

  @UiThread
  public CarpoolingActivity_ViewBinding(CarpoolingActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarpoolingActivity_ViewBinding(final CarpoolingActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type; the quoted text names
    // the field in that error.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mMapView'", MapView.class);
    target.mCarpoolingView = Utils.findRequiredViewAsType(source, R.id.carpooling_view, "field 'mCarpoolingView'", CarpoolingView.class);
    target.mCarpoolSuccessView = Utils.findRequiredViewAsType(source, R.id.carpool_success_view, "field 'mCarpoolSuccessView'", CarpoolSuccessView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_airport_cur_location, "method 'onClick'");
    curLocationView = view;
    // The debouncing listener drops further clicks until the one being handled is finished and the
    // listener re-enables on a later main-thread pass.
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
    CarpoolingActivity target = this.target;
    // target also marks whether the bindings are live: clearing it first makes a second unbind
    // throw instead of touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mMapView = null;
    target.mCarpoolingView = null;
    target.mCarpoolSuccessView = null;

    curLocationView.setOnClickListener(null);
    curLocationView = null;
  }
}
