/*
 * Looks up the activity's views by resource id and stores them in its fields, then connects three
 * clickable views to the activity's retry and apply-route handlers. bind must run after the layout
 * is set so that the ids resolve. unbind clears the stored view references but leaves the click
 * listeners on the views.
 */
package net.welnobex.ydbus.module.customroute;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.welnobex.ydbus.R;

public class RouteSearchResultActivity$$ViewBinder<T extends RouteSearchResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each lookup below uses findRequiredView, which fails with the quoted field or method name
    // when the id is absent from the layout. castView then converts the found view to the field's
    // declared type.
    View view;
    view = finder.findRequiredView(source, R.id.routeSearchResultRecyclerView, "field 'routeSearchResultRecyclerView'");
    target.routeSearchResultRecyclerView = finder.castView(view, R.id.routeSearchResultRecyclerView, "field 'routeSearchResultRecyclerView'");
    view = finder.findRequiredView(source, R.id.search_empty_view, "field 'mSearchEmptyView'");
    target.mSearchEmptyView = finder.castView(view, R.id.search_empty_view, "field 'mSearchEmptyView'");
    view = finder.findRequiredView(source, R.id.route_search_errorView, "field 'mSearchErrorView'");
    target.mSearchErrorView = finder.castView(view, R.id.route_search_errorView, "field 'mSearchErrorView'");
    view = finder.findRequiredView(source, R.id.route_search_result_start_time, "field 'mTvStartTime'");
    target.mTvStartTime = finder.castView(view, R.id.route_search_result_start_time, "field 'mTvStartTime'");
    view = finder.findRequiredView(source, R.id.route_search_result_start_station, "field 'mTvStartStation'");
    target.mTvStartStation = finder.castView(view, R.id.route_search_result_start_station, "field 'mTvStartStation'");
    view = finder.findRequiredView(source, R.id.route_search_result_end_station, "field 'mTvEndStation'");
    target.mTvEndStation = finder.castView(view, R.id.route_search_result_end_station, "field 'mTvEndStation'");
    view = finder.findRequiredView(source, R.id.apply_new_route_container, "field 'mApplyNewRouteContainer'");
    target.mApplyNewRouteContainer = finder.castView(view, R.id.apply_new_route_container, "field 'mApplyNewRouteContainer'");
    view = finder.findRequiredView(source, R.id.route_search_tv_retry, "method 'onRouteRetryClick'");
    // DebouncingOnClickListener drops further clicks until the current one has been handed off, so
    // a fast double tap yields one retry call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRouteRetryClick();
      }
    });
    view = finder.findRequiredView(source, R.id.apply_new_route, "method 'onApplyNewRouteClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onApplyNewRouteClick();
      }
    });
    // The empty-state apply button gets its own listener, although its handler does the same login
    // check and navigation as the apply button above.
    view = finder.findRequiredView(source, R.id.empty_apply_new_route, "method 'onEmptyApplyNewRouteClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEmptyApplyNewRouteClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the view fields are cleared; the click listeners set in bind stay attached and still
    // reference the target.
    target.routeSearchResultRecyclerView = null;
    target.mSearchEmptyView = null;
    target.mSearchErrorView = null;
    target.mTvStartTime = null;
    target.mTvStartStation = null;
    target.mTvEndStation = null;
    target.mApplyNewRouteContainer = null;
  }
}
