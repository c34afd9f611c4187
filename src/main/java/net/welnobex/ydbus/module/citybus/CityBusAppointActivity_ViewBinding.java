/*
 * Connects CityBusAppointActivity's layout to its fields and its click handler. The constructor
 * looks up the map, the location button and the matching view, and routes clicks on the location
 * button and the return image to onClick; unbind undoes all of this. The two clickable views are
 * kept in fields only so that unbind can remove their listeners.
 */
package net.welnobex.ydbus.module.citybus;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.citybus.view.CityMatchingView;

public class CityBusAppointActivity_ViewBinding implements Unbinder {
  private CityBusAppointActivity target;

  private View viewBtnLocation;

  private View viewBusAppointReturnImg;

  /**
   * Uses the window's decor view as the root in which every id is searched.
   */
  @UiThread
  public CityBusAppointActivity_ViewBinding(CityBusAppointActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CityBusAppointActivity_ViewBinding(final CityBusAppointActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has the wrong type, so the
    // layout must contain every bound view.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mMapView'", MapView.class);
    view = Utils.findRequiredView(source, R.id.btn_location, "field 'mLocation' and method 'onClick'");
    target.mLocation = Utils.castView(view, R.id.btn_location, "field 'mLocation'", RelativeLayout.class);
    viewBtnLocation = view;
    // The debouncing listener drops clicks made in quick succession, so a double tap does not run
    // onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mMatchingView = Utils.findRequiredViewAsType(source, R.id.matching_view, "field 'mMatchingView'", CityMatchingView.class);
    view = Utils.findRequiredView(source, R.id.bus_appoint_return_img, "method 'onClick'");
    viewBusAppointReturnImg = view;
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
    CityBusAppointActivity target = this.target;
    // A second unbind fails here instead of working on fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapView = null;
    target.mLocation = null;
    target.mMatchingView = null;

    viewBtnLocation.setOnClickListener(null);
    viewBtnLocation = null;
    viewBusAppointReturnImg.setOnClickListener(null);
    viewBusAppointReturnImg = null;
  }
}
