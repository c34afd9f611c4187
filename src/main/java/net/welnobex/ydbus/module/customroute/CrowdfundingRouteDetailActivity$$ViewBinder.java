/*
 * Links the activity's view fields to the views found in the given source by resource id, and
 * clears them again on unbind. bind finds each required view, casts it to the field's type and
 * stores it on the target. The scale-map button also gets a click listener that forwards to the
 * target's scale handler. unbind nulls the same five fields, so the target keeps no view
 * references after teardown.
 */
package net.welnobex.ydbus.module.customroute;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.baidu.mapapi.map.MapView;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.widget.RouteDetailView;

public class CrowdfundingRouteDetailActivity$$ViewBinder<T extends net.welnobex.ydbus.module.customroute.CrowdfundingRouteDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field and is used in the error findRequiredView raises, so
    // a layout lacking any of these ids fails at bind time.
    view = finder.findRequiredView(source, R.id.routeStationsRecyclerView, "field 'routeStationsRecyclerView'");
    target.routeStationsRecyclerView = finder.castView(view, R.id.routeStationsRecyclerView, "field 'routeStationsRecyclerView'");
    view = finder.findRequiredView(source, R.id.routeDetailView, "field 'routeDetailView'");
    target.routeDetailView = finder.castView(view, R.id.routeDetailView, "field 'routeDetailView'");
    view = finder.findRequiredView(source, R.id.voteButton, "field 'buttonVote'");
    target.buttonVote = finder.castView(view, R.id.voteButton, "field 'buttonVote'");
    view = finder.findRequiredView(source, R.id.scaleMapButton, "field 'scaleMapButton' and method 'onScaleMapButtonClick'");
    target.scaleMapButton = finder.castView(view, R.id.scaleMapButton, "field 'scaleMapButton'");
    // DebouncingOnClickListener ignores repeat clicks until its reset posts, so a fast double tap
    // runs onScaleMapButtonClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View clickedView
        ) {
          target.onScaleMapButtonClick();
        }
      });
    view = finder.findRequiredView(source, R.id.mapView, "field 'mapView'");
    target.mapView = finder.castView(view, R.id.mapView, "field 'mapView'");
  }

  @Override
  public void unbind(T target) {
    target.routeStationsRecyclerView = null;
    target.routeDetailView = null;
    target.buttonVote = null;
    target.scaleMapButton = null;
    target.mapView = null;
  }
}
