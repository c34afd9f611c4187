/*
 * ButterKnife binding for ConfirmActivity with the same shape as the booking-match binding, except
 * that the confirm field is a ConfirmTravelView. The constructor looks up the map, the confirm
 * view and the return image, and routes debounced image clicks to onViewClicked. unbind nulls the
 * fields and the listener, and throws if it is called twice.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.match;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.view.ConfirmTravelView;

public class ConfirmActivity_ViewBinding implements Unbinder {
  private ConfirmActivity target;

  private View viewSmallbusReturnImg;

  @UiThread
  public ConfirmActivity_ViewBinding(ConfirmActivity target) {
    // The decor view is the search root, so this must run after the activity's layout is inflated.
    this(target, target.getWindow().getDecorView());
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfirmActivity target = this.target;
    // A null target means unbind already ran, and a repeated call is rejected with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapView = null;
    target.mConfirmView = null;

    // Removing the listener drops the anonymous class's reference to the activity before the view
    // reference is cleared.
    viewSmallbusReturnImg.setOnClickListener(null);
    viewSmallbusReturnImg = null;
  }

  @UiThread
  public ConfirmActivity_ViewBinding(final ConfirmActivity target, View source) {
    this.target = target;

    View view;
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mMapView'", MapView.class);
    // The view bound under R.id.confirm must be a ConfirmTravelView; any other type fails the
    // required lookup.
    target.mConfirmView = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'mConfirmView'", ConfirmTravelView.class);
    view = Utils.findRequiredView(source, R.id.smallbus_return_img, "method 'onViewClicked'");
    viewSmallbusReturnImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }
}
