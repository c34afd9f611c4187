/*
 * Binds RentRouteActivity's map view and three trip panels, and sends clicks on the locate and
 * back buttons to the activity's onClick. The one-argument constructor uses the window's decor
 * view as the lookup root, so it must run after the content view is set. unbind reverses
 * everything once and rejects a second call.
 */
package net.welnobex.ydbus.module.shantou.line;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.shantou.view.TicketView;
import net.welnobex.ydbus.module.shantou.view.TipsView;
import net.welnobex.ydbus.module.shantou.view.TripOverView;

public class RentRouteActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; the check in unbind relies on that.
   */
  private RentRouteActivity target;

  /**
   * The button views are held here because the activity keeps no fields for them, and unbind needs
   * them to detach the listeners.
   */
  private View viewCurLocation;

  private View viewCurBack;

  @UiThread
  public RentRouteActivity_ViewBinding(RentRouteActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RentRouteActivity_ViewBinding(final RentRouteActivity target, View source) {
    this.target = target;

    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mMapView'", MapView.class);
    target.tipsView = Utils.findRequiredViewAsType(source, R.id.tipsView, "field 'tipsView'", TipsView.class);
    target.ticketView = Utils.findRequiredViewAsType(source, R.id.ticketView, "field 'ticketView'", TicketView.class);
    target.tripOverView = Utils.findRequiredViewAsType(source, R.id.tripOverView, "field 'tripOverView'", TripOverView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_cur_location, "method 'onClick'");
    viewCurLocation = view;
    // Both buttons share one onClick, which switches on the view id; debouncing drops a tap that
    // arrives before the previous click is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_cur_back, "method 'onClick'");
    viewCurBack = view;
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
    RentRouteActivity target = this.target;
    // A second unbind throws rather than running on cleared state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapView = null;
    target.tipsView = null;
    target.ticketView = null;
    target.tripOverView = null;

    viewCurLocation.setOnClickListener(null);
    viewCurLocation = null;
    viewCurBack.setOnClickListener(null);
    viewCurBack = null;
  }
}
