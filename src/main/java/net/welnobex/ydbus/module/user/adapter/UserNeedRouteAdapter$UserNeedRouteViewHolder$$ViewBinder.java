/*
 * Connects the six views of a voted-route row to a UserNeedRouteViewHolder's fields by resource
 * ID: start and end point, station container, vote count, start time and share button.
 * ButterKnife.bind in the holder's constructor runs bind, and unbind clears every field.
 */
package net.welnobex.ydbus.module.user.adapter;

import android.view.View;

import butterknife.ButterKnife;

import net.welnobex.ydbus.R;

public class UserNeedRouteAdapter$UserNeedRouteViewHolder$$ViewBinder<T extends UserNeedRouteAdapter.UserNeedRouteViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * The station container and share views are cast to LinearLayout and the rest to TextView,
   * matching each field's declared type; a view of another type or a missing ID makes the call
   * fail with the quoted field description.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_needed_route_start_point, "field 'mUserNeededRouteStartPoint'");
    target.mUserNeededRouteStartPoint = finder.castView(view, R.id.user_needed_route_start_point, "field 'mUserNeededRouteStartPoint'");
    view = finder.findRequiredView(source, R.id.user_needed_route_end_point, "field 'mUserNeededRouteEndPoint'");
    target.mUserNeededRouteEndPoint = finder.castView(view, R.id.user_needed_route_end_point, "field 'mUserNeededRouteEndPoint'");
    view = finder.findRequiredView(source, R.id.user_needed_route_station_container, "field 'mUserNeededRouteStationContainer'");
    target.mUserNeededRouteStationContainer = finder.castView(view, R.id.user_needed_route_station_container, "field 'mUserNeededRouteStationContainer'");
    view = finder.findRequiredView(source, R.id.user_needed_route_count, "field 'mUserNeededRouteCount'");
    target.mUserNeededRouteCount = finder.castView(view, R.id.user_needed_route_count, "field 'mUserNeededRouteCount'");
    view = finder.findRequiredView(source, R.id.user_needed_route_start_time, "field 'mUserNeededRouteStartTime'");
    target.mUserNeededRouteStartTime = finder.castView(view, R.id.user_needed_route_start_time, "field 'mUserNeededRouteStartTime'");
    view = finder.findRequiredView(source, R.id.user_needed_route_share, "field 'mUserNeededRouteShare'");
    target.mUserNeededRouteShare = finder.castView(view, R.id.user_needed_route_share, "field 'mUserNeededRouteShare'");
  }

  /**
   * After unbind the holder holds no view references, so bindData must not run until bind runs
   * again.
   */
  @Override public void unbind(T target) {
    target.mUserNeededRouteStartPoint = null;
    target.mUserNeededRouteEndPoint = null;
    target.mUserNeededRouteStationContainer = null;
    target.mUserNeededRouteCount = null;
    target.mUserNeededRouteStartTime = null;
    target.mUserNeededRouteShare = null;
  }
}
