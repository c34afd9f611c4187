/*
 * Connects the ten view fields of ElecLineActivity to the views of its layout and later releases
 * them. bind looks each view up by id in the given source, casts it to the field's declared type
 * and stores it on the target. unbind sets the same fields back to null, so the fields can only be
 * used between a bind and the next unbind.
 */
package net.welnobex.ydbus.module.elecboard;

import android.view.View;

import butterknife.ButterKnife;

import net.welnobex.ydbus.R;

public class ElecLineActivity$$ViewBinder<T extends ElecLineActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a view absent from the layout stops binding with an
   * error, and the quoted field name is the text that error reports. castView turns the found View
   * into the field's type, for example TextView for mTvStation or RecyclerView for mStationList.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.elec_line_tv_station, "field 'mTvStation'");
    target.mTvStation = finder.castView(view, R.id.elec_line_tv_station, "field 'mTvStation'");
    view = finder.findRequiredView(source, R.id.elec_line_tv_fare, "field 'mTvFare'");
    target.mTvFare = finder.castView(view, R.id.elec_line_tv_fare, "field 'mTvFare'");
    view = finder.findRequiredView(source, R.id.elec_line_iv_favorite_type, "field 'mIvFavoriteType'");
    target.mIvFavoriteType = finder.castView(view, R.id.elec_line_iv_favorite_type, "field 'mIvFavoriteType'");
    view = finder.findRequiredView(source, R.id.elec_line_tv_switch, "field 'mTvSwitch'");
    target.mTvSwitch = finder.castView(view, R.id.elec_line_tv_switch, "field 'mTvSwitch'");
    view = finder.findRequiredView(source, R.id.elec_line_tv_map, "field 'mTvMap'");
    target.mTvMap = finder.castView(view, R.id.elec_line_tv_map, "field 'mTvMap'");
    view = finder.findRequiredView(source, R.id.elec_line_tv_ride, "field 'mTvRide'");
    target.mTvRide = finder.castView(view, R.id.elec_line_tv_ride, "field 'mTvRide'");
    view = finder.findRequiredView(source, R.id.elec_line_tv_refresh, "field 'mTvRefresh'");
    target.mTvRefresh = finder.castView(view, R.id.elec_line_tv_refresh, "field 'mTvRefresh'");
    view = finder.findRequiredView(source, R.id.elec_button_container, "field 'mElecButtonContainer'");
    target.mElecButtonContainer = finder.castView(view, R.id.elec_button_container, "field 'mElecButtonContainer'");
    view = finder.findRequiredView(source, R.id.elec_line_station_list, "field 'mStationList'");
    target.mStationList = finder.castView(view, R.id.elec_line_station_list, "field 'mStationList'");
    view = finder.findRequiredView(source, R.id.elec_line_real_time_bus_container, "field 'mRealTimeBusContainer'");
    target.mRealTimeBusContainer = finder.castView(view, R.id.elec_line_real_time_bus_container, "field 'mRealTimeBusContainer'");
  }

  /**
   * Clears exactly the fields that bind set, dropping the activity's references to the layout's
   * views.
   */
  @Override public void unbind(T target) {
    target.mTvStation = null;
    target.mTvFare = null;
    target.mIvFavoriteType = null;
    target.mTvSwitch = null;
    target.mTvMap = null;
    target.mTvRide = null;
    target.mTvRefresh = null;
    target.mElecButtonContainer = null;
    target.mStationList = null;
    target.mRealTimeBusContainer = null;
  }
}
