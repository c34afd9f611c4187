/*
 * Binds the confirm screen's toolbar, map and confirm-trip view into the activity's fields, and
 * clears them again on unbind. The one-argument constructor searches the window's decor view.
 * findRequiredViewAsType throws if an id is missing or the view has the wrong type.
 */
package net.welnobex.ydbus.module.carpool.module.citypool.match;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.carpool.module.citypool.home.view.ConfirmTripView;

public class CitypoolConfirmActivity_ViewBinding implements Unbinder {
  private CitypoolConfirmActivity target;

  @UiThread
  public CitypoolConfirmActivity_ViewBinding(CitypoolConfirmActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CitypoolConfirmActivity_ViewBinding(CitypoolConfirmActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mMapView'", MapView.class);
    target.mConfirmView = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'mConfirmView'", ConfirmTripView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CitypoolConfirmActivity target = this.target;
    // A second unbind throws, because the first one nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mMapView = null;
    target.mConfirmView = null;
  }
}
