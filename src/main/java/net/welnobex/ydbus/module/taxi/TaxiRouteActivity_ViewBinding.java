/*
 * Binds views from a TaxiRouteActivity layout into the activity's fields and sends clicks on three
 * of them to its onViewClicked method, using ButterKnife's Utils lookups and
 * DebouncingOnClickListener. The one-argument constructor binds against the activity window's
 * decor view, and the two-argument constructor does the lookups. unbind should be called once
 * after binding. It nulls the target's view fields, detaches the three click listeners and drops
 * the held views. A second call throws IllegalStateException.
 */
package net.welnobex.ydbus.module.taxi;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.taxi.view.OnStationView;
import net.welnobex.ydbus.module.taxi.view.TicketView;
import net.welnobex.ydbus.module.taxi.view.TripCancelBottomView;

public class TaxiRouteActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private TaxiRouteActivity target;

  /**
   * The three clickable views are kept here only so unbind can remove their listeners after the
   * target's fields are nulled.
   */
  private View cancelOrderSimpleView;
  private View ivCurLocationView;
  private View ivHomeView;

  @UiThread
  public TaxiRouteActivity_ViewBinding(TaxiRouteActivity target) {
    // Uses the decor view as the root so every id in the activity's window can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TaxiRouteActivity_ViewBinding(final TaxiRouteActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent or the view has the wrong type. The quoted
    // text names the field in that error.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mMapView'", MapView.class);
    target.stationArrivalView = Utils.findRequiredViewAsType(source, R.id.station_arrival_view, "field 'stationArrivalView'", OnStationView.class);
    target.layoutTicket = Utils.findRequiredViewAsType(source, R.id.layout_ticket, "field 'layoutTicket'", TicketView.class);
    // A clickable view is looked up once as a plain View, cast to the field's type, stored for
    // unbind, then given a debouncing listener so a quick second tap is ignored.
    View view = Utils.findRequiredView(source, R.id.cancel_order_simple, "field 'relativeCancelOrdersimple' and method 'onViewClicked'");
    target.relativeCancelOrdersimple = Utils.castView(view, R.id.cancel_order_simple, "field 'relativeCancelOrdersimple'", CardView.class);
    cancelOrderSimpleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three listeners call the same method and pass the clicked view, which is how the
        // activity can tell them apart.
        target.onViewClicked(p0);
      }
    });
    target.layoutBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'layoutBottom'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_cur_location, "field 'ivCurLocation' and method 'onViewClicked'");
    target.ivCurLocation = Utils.castView(view, R.id.iv_cur_location, "field 'ivCurLocation'", ImageView.class);
    ivCurLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_home, "field 'ivHome' and method 'onViewClicked'");
    target.ivHome = Utils.castView(view, R.id.iv_home, "field 'ivHome'", ImageView.class);
    ivHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleView'", TextView.class);
    target.layout_trip_cancel = Utils.findRequiredViewAsType(source, R.id.layout_trip_cancel, "field 'layout_trip_cancel'", TripCancelBottomView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaxiRouteActivity target = this.target;
    // A second unbind finds target null and fails here instead of touching cleared state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapView = null;
    target.stationArrivalView = null;
    target.layoutTicket = null;
    target.relativeCancelOrdersimple = null;
    target.layoutBottom = null;
    target.ivCurLocation = null;
    target.ivHome = null;
    target.mTitleView = null;
    target.layout_trip_cancel = null;

    // Removing the listeners matters because each anonymous listener captures the activity, so a
    // view would otherwise keep a reference to it.
    cancelOrderSimpleView.setOnClickListener(null);
    cancelOrderSimpleView = null;
    ivCurLocationView.setOnClickListener(null);
    ivCurLocationView = null;
    ivHomeView.setOnClickListener(null);
    ivHomeView = null;
  }
}
