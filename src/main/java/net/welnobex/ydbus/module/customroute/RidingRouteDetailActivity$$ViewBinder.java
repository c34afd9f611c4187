/*
 * Connects the riding route layout to RidingRouteDetailActivity. bind looks up each required view
 * in the source, casts it into the matching activity field and attaches debounced click listeners
 * that call the activity's handlers. unbind clears those fields again.
 */
package net.welnobex.ydbus.module.customroute;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.baidu.mapapi.map.MapView;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.widget.RouteDetailView;

/**
 * Works for any subclass of the activity, since it touches only the declared fields and click
 * handlers.
 */
public class RidingRouteDetailActivity$$ViewBinder<T extends RidingRouteDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with an error naming the quoted field or method if an id is absent from
   * the layout, so layout and activity must change together.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.routeDetailView, "field 'routeDetailView'");
    target.routeDetailView = finder.castView(view, R.id.routeDetailView, "field 'routeDetailView'");
    view = finder.findRequiredView(source, R.id.routeStationsRecyclerView, "field 'routeStationsRecyclerView'");
    target.routeStationsRecyclerView = finder.castView(view, R.id.routeStationsRecyclerView, "field 'routeStationsRecyclerView'");
    view = finder.findRequiredView(source, R.id.buyDayTicket, "field 'buyDayTicket' and method 'onBuyDayTicketClick'");
    target.buyDayTicket = finder.castView(view, R.id.buyDayTicket, "field 'buyDayTicket'");
    // The debouncing listener filters rapid repeat taps before calling onBuyDayTicketClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBuyDayTicketClick();
      }
    });
    view = finder.findRequiredView(source, R.id.expandView, "field 'expandView' and method 'onExpandViewClick'");
    // expandView is declared as a plain View, so the found view is stored without a cast.
    target.expandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onExpandViewClick();
      }
    });
    view = finder.findRequiredView(source, R.id.scaleMapButton, "field 'scaleMapButton' and method 'onScaleMapButtonClick'");
    target.scaleMapButton = finder.castView(view, R.id.scaleMapButton, "field 'scaleMapButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onScaleMapButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.expandImageArrow, "field 'expandImage'");
    target.expandImage = finder.castView(view, R.id.expandImageArrow, "field 'expandImage'");
    view = finder.findRequiredView(source, R.id.stationsListFLag, "field 'stationsListFLag'");
    target.stationsListFLag = finder.castView(view, R.id.stationsListFLag, "field 'stationsListFLag'");
    view = finder.findRequiredView(source, R.id.mapView, "field 'mapView'");
    target.mapView = finder.castView(view, R.id.mapView, "field 'mapView'");
    // The share text view gets only a click listener and has no matching field in the activity.
    view = finder.findRequiredView(source, R.id.route_detail_tv_share, "method 'onTvShareClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onTvShareClick();
      }
    });
  }

  /**
   * Clears the eight view fields; the click listeners set in bind stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.routeDetailView = null;
    target.routeStationsRecyclerView = null;
    target.buyDayTicket = null;
    target.expandView = null;
    target.scaleMapButton = null;
    target.expandImage = null;
    target.stationsListFLag = null;
    target.mapView = null;
  }
}
