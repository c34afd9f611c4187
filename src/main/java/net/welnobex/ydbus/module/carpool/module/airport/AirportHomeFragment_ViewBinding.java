/*
 * Binds AirportHomeFragment's views and clicks. The constructor fills four view fields on the
 * fragment and routes five clickable views to the fragment's single onClick. It keeps references
 * to those five so that unbind can detach their listeners and clear everything.
 */
package net.welnobex.ydbus.module.carpool.module.airport;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.TextureMapView;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.carpool.module.airport.view.SearchView;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.view.LocationView;
import net.welnobex.ydbus.module.shuttle.bus.main.view.InformationView;

public class AirportHomeFragment_ViewBinding implements Unbinder {
  private AirportHomeFragment target;

  private View viewCurLocation;

  private View viewFeedback;

  private View viewCoupon;

  private View viewRoute;

  private View viewGuide;

  @UiThread
  public AirportHomeFragment_ViewBinding(final AirportHomeFragment target, View source) {
    this.target = target;

    View view;
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mMapView'", TextureMapView.class);
    target.mLocationView = Utils.findRequiredViewAsType(source, R.id.location_view, "field 'mLocationView'", LocationView.class);
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'mSearchView'", SearchView.class);
    target.mInformationView = Utils.findRequiredViewAsType(source, R.id.information_view, "field 'mInformationView'", InformationView.class);
    view = Utils.findRequiredView(source, R.id.iv_airport_cur_location, "method 'onClick'");
    viewCurLocation = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, shared across all debouncing
    // listeners, before calling onClick. onClick receives the clicked view, so it can tell the
    // five sources apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_airport_feedback, "method 'onClick'");
    viewFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_airport_coupon, "method 'onClick'");
    viewCoupon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_airport_route, "method 'onClick'");
    viewRoute = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_guide, "method 'onClick'");
    viewGuide = view;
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
    AirportHomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the other fields so that a repeat call fails at the check above.
    this.target = null;

    target.mMapView = null;
    target.mLocationView = null;
    target.mSearchView = null;
    target.mInformationView = null;

    viewCurLocation.setOnClickListener(null);
    viewCurLocation = null;
    viewFeedback.setOnClickListener(null);
    viewFeedback = null;
    viewCoupon.setOnClickListener(null);
    viewCoupon = null;
    viewRoute.setOnClickListener(null);
    viewRoute = null;
    viewGuide.setOnClickListener(null);
    viewGuide = null;
  }
}
