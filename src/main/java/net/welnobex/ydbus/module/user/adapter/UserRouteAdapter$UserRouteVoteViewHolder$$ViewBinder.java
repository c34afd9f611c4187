/*
 * Attaches a UserRouteVoteViewHolder to its wish-line row. bind resolves six views by id: four
 * text views, the station container and the share area. Each is cast to its field's type, and bind
 * fails with the quoted field description if a view is absent or mismatched. unbind clears them
 * all.
 */
package net.welnobex.ydbus.module.user.adapter;

import butterknife.ButterKnife;

import net.welnobex.ydbus.R;

public class UserRouteAdapter$UserRouteVoteViewHolder$$ViewBinder<T extends UserRouteAdapter.UserRouteVoteViewHolder>
        implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    target.mUserNeededRouteStartPoint = finder.castView(finder.findRequiredView(source, R.id.user_needed_route_start_point, "field 'mUserNeededRouteStartPoint'"), R.id.user_needed_route_start_point, "field 'mUserNeededRouteStartPoint'");
    target.mUserNeededRouteEndPoint = finder.castView(finder.findRequiredView(source, R.id.user_needed_route_end_point, "field 'mUserNeededRouteEndPoint'"), R.id.user_needed_route_end_point, "field 'mUserNeededRouteEndPoint'");
    // The cast target is LinearLayout, matching the holder's field, so the layout must supply a
    // LinearLayout or a subclass for this id.
    target.mUserNeededRouteStationContainer = finder.castView(finder.findRequiredView(source, R.id.user_needed_route_station_container, "field 'mUserNeededRouteStationContainer'"), R.id.user_needed_route_station_container, "field 'mUserNeededRouteStationContainer'");
    target.mUserNeededRouteCount = finder.castView(finder.findRequiredView(source, R.id.user_needed_route_count, "field 'mUserNeededRouteCount'"), R.id.user_needed_route_count, "field 'mUserNeededRouteCount'");
    target.mUserNeededRouteStartTime = finder.castView(finder.findRequiredView(source, R.id.user_needed_route_start_time, "field 'mUserNeededRouteStartTime'"), R.id.user_needed_route_start_time, "field 'mUserNeededRouteStartTime'");
    // The share area is also a LinearLayout; bindWishLine later puts the click tag on it.
    target.mUserNeededRouteShare = finder.castView(finder.findRequiredView(source, R.id.user_needed_route_share, "field 'mUserNeededRouteShare'"), R.id.user_needed_route_share, "field 'mUserNeededRouteShare'");
  }

  @Override public void unbind(T target) {
    target.mUserNeededRouteStartPoint = null;
    target.mUserNeededRouteEndPoint = null;
    target.mUserNeededRouteStationContainer = null;
    target.mUserNeededRouteCount = null;
    target.mUserNeededRouteStartTime = null;
    target.mUserNeededRouteShare = null;
  }
}
