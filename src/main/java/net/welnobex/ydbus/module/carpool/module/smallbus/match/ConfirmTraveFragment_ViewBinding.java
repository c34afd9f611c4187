/*
 * Binds the fragment's map view and confirm view to its fields from the inflated layout, and
 * clears them again on unbind.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.match;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.view.ConfirmTravelView;

public class ConfirmTraveFragment_ViewBinding implements Unbinder {
  private ConfirmTraveFragment target;

  @UiThread
  public ConfirmTraveFragment_ViewBinding(ConfirmTraveFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at bind time if either id is absent from the layout or has the
    // wrong view type.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mMapView'", MapView.class);
    target.mConfirmView = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'mConfirmView'", ConfirmTravelView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfirmTraveFragment target = this.target;
    // A second unbind throws, because the target reference is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapView = null;
    target.mConfirmView = null;
  }
}
