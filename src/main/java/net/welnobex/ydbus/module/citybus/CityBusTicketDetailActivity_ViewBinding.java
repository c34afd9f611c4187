/*
 * Connects CityBusTicketDetailActivity's layout to four fields and routes clicks on the location
 * button and the back view to onClick. unbind clears the fields and both listeners, and fails if
 * it is called a second time.
 */
package net.welnobex.ydbus.module.citybus;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.citybus.view.CityTicketView;

public class CityBusTicketDetailActivity_ViewBinding implements Unbinder {
  private CityBusTicketDetailActivity target;

  private View viewTicketDetailBack;

  private View viewTicketLocation;

  /**
   * Uses the window's decor view as the root in which every id is searched.
   */
  @UiThread
  public CityBusTicketDetailActivity_ViewBinding(CityBusTicketDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CityBusTicketDetailActivity_ViewBinding(final CityBusTicketDetailActivity target,
      View source) {
    this.target = target;

    View view;
    target.mLayoutBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'mLayoutBottom'", LinearLayout.class);
    // The view with id ticket_location fills the field mLocally and also gets the click listener.
    view = Utils.findRequiredView(source, R.id.ticket_location, "field 'mLocally' and method 'onClick'");
    target.mLocally = Utils.castView(view, R.id.ticket_location, "field 'mLocally'", RelativeLayout.class);
    viewTicketLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This map is found under the id mapView, not map as on the appoint screen.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mMapView'", MapView.class);
    target.mTicketView = Utils.findRequiredViewAsType(source, R.id.ticket_view, "field 'mTicketView'", CityTicketView.class);
    // The back view has no field; its reference is kept only so that unbind can remove the
    // listener.
    view = Utils.findRequiredView(source, R.id.ticket_detail_back, "method 'onClick'");
    viewTicketDetailBack = view;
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
    CityBusTicketDetailActivity target = this.target;
    // Throws if the bindings were already cleared by an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutBottom = null;
    target.mLocally = null;
    target.mMapView = null;
    target.mTicketView = null;

    viewTicketLocation.setOnClickListener(null);
    viewTicketLocation = null;
    viewTicketDetailBack.setOnClickListener(null);
    viewTicketDetailBack = null;
  }
}
