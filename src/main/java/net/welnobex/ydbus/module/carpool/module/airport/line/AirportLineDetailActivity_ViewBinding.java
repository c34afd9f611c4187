/*
 * Binds the airport line detail activity's views by id into its fields and routes the views with
 * ids btn_airport_line_buy, btn_expand_view, scaleMapButton and location to the activity's single
 * onClick through debouncing listeners. The clickable views are also kept in fields here so unbind
 * can remove their listeners. unbind nulls every bound field of the activity and may run once; a
 * second call throws IllegalStateException.
 */
package net.welnobex.ydbus.module.carpool.module.airport.line;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;

import net.welnobex.ydbus.R;

public class AirportLineDetailActivity_ViewBinding implements Unbinder {
  private AirportLineDetailActivity target;

  private View view7f0901cf;

  private View view7f0901fd;

  private View view7f090b3a;

  private View view7f0908af;

  @UiThread
  public AirportLineDetailActivity_ViewBinding(AirportLineDetailActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AirportLineDetailActivity_ViewBinding(final AirportLineDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has another type, naming the
    // quoted field in the message.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mMapView'", MapView.class);
    // Fetched once, cast into the field and also stored here, since this view both fills a field
    // and takes a click listener.
    view = Utils.findRequiredView(source, R.id.btn_airport_line_buy, "field 'mBtnBuy' and method 'onClick'");
    target.mBtnBuy = Utils.castView(view, R.id.btn_airport_line_buy, "field 'mBtnBuy'", TextView.class);
    view7f0901cf = view;
    // Debouncing keeps a rapid second tap from reaching onClick again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mAirportLineOnStationView = Utils.findRequiredViewAsType(source, R.id.tv_airport_line_on_station, "field 'mAirportLineOnStationView'", TextView.class);
    target.mAirportLineOffStationView = Utils.findRequiredViewAsType(source, R.id.tv_airport_line_off_station, "field 'mAirportLineOffStationView'", TextView.class);
    target.mAirportLineMileageView = Utils.findRequiredViewAsType(source, R.id.tv_airport_line_mileage, "field 'mAirportLineMileageView'", TextView.class);
    target.mAirportLineCostView = Utils.findRequiredViewAsType(source, R.id.tv_airport_line_cost, "field 'mAirportLineCostView'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.ivExpandView = Utils.findRequiredViewAsType(source, R.id.iv_expand_view, "field 'ivExpandView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_expand_view, "field 'btnExpandView' and method 'onClick'");
    target.btnExpandView = Utils.castView(view, R.id.btn_expand_view, "field 'btnExpandView'", LinearLayout.class);
    view7f0901fd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // These two views get no field in the activity; only their click listener is bound, and the
    // reference is stored so unbind can clear it.
    view = Utils.findRequiredView(source, R.id.scaleMapButton, "method 'onClick'");
    view7f090b3a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.location, "method 'onClick'");
    view7f0908af = view;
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
    AirportLineDetailActivity target = this.target;
    // target was set to null by the first unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the activity's fields so it keeps no references to the bound views.
    target.mMapView = null;
    target.mBtnBuy = null;
    target.mAirportLineOnStationView = null;
    target.mAirportLineOffStationView = null;
    target.mAirportLineMileageView = null;
    target.mAirportLineCostView = null;
    target.mRecyclerView = null;
    target.ivExpandView = null;
    target.btnExpandView = null;
    target.toolbar = null;

    // Listeners are detached from the stored clickable views before their references are dropped.
    view7f0901cf.setOnClickListener(null);
    view7f0901cf = null;
    view7f0901fd.setOnClickListener(null);
    view7f0901fd = null;
    view7f090b3a.setOnClickListener(null);
    view7f090b3a = null;
    view7f0908af.setOnClickListener(null);
    view7f0908af = null;
  }
}
