/*
 * Binds each view field of an ElecLineHolder to its widget in a station row, and releases them
 * again. bind looks up every id in the source view through the ButterKnife finder. The finder
 * fails with the quoted field description when a required id is missing, and casts each typed
 * field to its widget class. unbind nulls the same ten fields, so the holder no longer references
 * the row's views.
 */
package net.welnobex.ydbus.module.elecboard.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.widget.ElecStationNodeView;

public class ELecLineAdapter$ElecLineHolder$$ViewBinder<T extends ELecLineAdapter.ElecLineHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the row root that the holder passes to ButterKnife.bind. Each lookup is independent,
   * so the order of the lookups does not matter.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // mIvRect is declared as a plain View, so it is assigned without a cast. The other fields go
    // through castView, which fails with the same description if the widget is of another type.
    view = finder.findRequiredView(source, R.id.adapter_bus_line_iv_rect, "field 'mIvRect'");
    target.mIvRect = view;
    view = finder.findRequiredView(source, R.id.adapter_bus_line_iv_run_bus, "field 'mIvRunBus'");
    target.mIvRunBus = finder.<ImageView>castView(view, R.id.adapter_bus_line_iv_run_bus, "field 'mIvRunBus'");
    view = finder.findRequiredView(source, R.id.adapter_bus_line_tv_bus_run_count, "field 'mTvBusRunCount'");
    target.mTvBusRunCount = finder.<TextView>castView(view, R.id.adapter_bus_line_tv_bus_run_count, "field 'mTvBusRunCount'");
    view = finder.findRequiredView(source, R.id.adapter_bus_line_running_container, "field 'mRunningContainer'");
    target.mRunningContainer = finder.<RelativeLayout>castView(view, R.id.adapter_bus_line_running_container, "field 'mRunningContainer'");
    view = finder.findRequiredView(source, R.id.adapter_bus_line_station_node, "field 'mStationNode'");
    target.mStationNode = finder.<ElecStationNodeView>castView(view, R.id.adapter_bus_line_station_node, "field 'mStationNode'");
    view = finder.findRequiredView(source, R.id.adapter_bus_line_iv_station_bus, "field 'mIvStationBus'");
    target.mIvStationBus = finder.<ImageView>castView(view, R.id.adapter_bus_line_iv_station_bus, "field 'mIvStationBus'");
    view = finder.findRequiredView(source, R.id.adapter_bus_line_tv_bus_station_count, "field 'mTvBusStationCount'");
    target.mTvBusStationCount = finder.<TextView>castView(view, R.id.adapter_bus_line_tv_bus_station_count, "field 'mTvBusStationCount'");
    view = finder.findRequiredView(source, R.id.adapter_bus_line_tv_station_name, "field 'mTvStationName'");
    target.mTvStationName = finder.<TextView>castView(view, R.id.adapter_bus_line_tv_station_name, "field 'mTvStationName'");
    view = finder.findRequiredView(source, R.id.adapter_bus_line_station_container, "field 'mStationContainer'");
    target.mStationContainer = finder.<RelativeLayout>castView(view, R.id.adapter_bus_line_station_container, "field 'mStationContainer'");
    view = finder.findRequiredView(source, R.id.adapter_bus_line_tv_transform, "field 'mTvTransformInfo'");
    target.mTvTransformInfo = finder.<TextView>castView(view, R.id.adapter_bus_line_tv_transform, "field 'mTvTransformInfo'");
  }

  /**
   * Clears exactly the fields that bind sets. A field added to one method has to be added to the
   * other.
   */
  @Override public void unbind(T target) {
    target.mIvRect = null;
    target.mIvRunBus = null;
    target.mTvBusRunCount = null;
    target.mRunningContainer = null;
    target.mStationNode = null;
    target.mIvStationBus = null;
    target.mTvBusStationCount = null;
    target.mTvStationName = null;
    target.mStationContainer = null;
    target.mTvTransformInfo = null;
  }
}
