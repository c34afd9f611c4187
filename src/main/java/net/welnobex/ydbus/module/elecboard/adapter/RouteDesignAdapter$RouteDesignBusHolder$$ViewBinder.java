/*
 * Wires the six views of a bus segment row into a RouteDesignBusHolder and releases them. bind
 * finds each required view by id in the source, failing with a message naming the field if it is
 * absent, and casts it to that field's type. This includes the LinearLayout that holds the
 * passed-stations list. unbind nulls the same six fields so the holder no longer references the
 * row's views.
 */
package net.welnobex.ydbus.module.elecboard.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.welnobex.ydbus.R;

public class RouteDesignAdapter$RouteDesignBusHolder$$ViewBinder<T extends RouteDesignAdapter.RouteDesignBusHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.design_detail_bus_tv_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.design_detail_bus_tv_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.design_detail_bus_tv_start_name, "field 'mTvStartName'");
    target.mTvStartName = finder.castView(view, R.id.design_detail_bus_tv_start_name, "field 'mTvStartName'");
    view = finder.findRequiredView(source, R.id.design_detail_bus_stations_toggle, "field 'mStationsToggle'");
    target.mStationsToggle = finder.castView(view, R.id.design_detail_bus_stations_toggle, "field 'mStationsToggle'");
    view = finder.findRequiredView(source, R.id.design_detail_bus_tv_end_station, "field 'mTvEndStation'");
    target.mTvEndStation = finder.castView(view, R.id.design_detail_bus_tv_end_station, "field 'mTvEndStation'");
    // This cast must produce a LinearLayout, so the view with this id in the bus row layout has to
    // be one.
    view = finder.findRequiredView(source, R.id.design_detail_bus_pass_container, "field 'mLlPassStations'");
    target.mLlPassStations = finder.castView(view, R.id.design_detail_bus_pass_container, "field 'mLlPassStations'");
    view = finder.findRequiredView(source, R.id.design_detail_bus_tv_realtime_info, "field 'mTvRealTimeInfo'");
    target.mTvRealTimeInfo = finder.castView(view, R.id.design_detail_bus_tv_realtime_info, "field 'mTvRealTimeInfo'");
  }

  @Override
  public void unbind(T target) {
    // Keep this list in step with bind: each field assigned there is cleared here.
    target.mTvName = null;
    target.mTvStartName = null;
    target.mStationsToggle = null;
    target.mTvEndStation = null;
    target.mLlPassStations = null;
    target.mTvRealTimeInfo = null;
  }
}
