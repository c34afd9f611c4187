/*
 * Wires the six view fields of a station row holder to the views with matching ids in the row
 * layout, and clears them again. bind looks up each id in source through the ButterKnife finder
 * and casts four of the views to FrameLayout or TextView. unbind sets every field back to null, so
 * the holder no longer refers to those views.
 */
package net.welnobex.ydbus.module.elecboard.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.welnobex.ydbus.R;

public class BusLineSelectAdapter$BusLineSelectHolder$$ViewBinder<T extends BusLineSelectAdapter.BusLineSelectHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    // findRequiredView fails when source has no view with this id, and the quoted field name is
    // the label used in that failure.
    target.mLineTop = finder.findRequiredView(source, R.id.adapter_select_down_line_top, "field 'mLineTop'");
    target.mLineBottom = finder.findRequiredView(source, R.id.adapter_select_down_line_bottom, "field 'mLineBottom'");
    target.mTvStationNumContainer = (FrameLayout) finder.castView(finder.findRequiredView(source, R.id.adapter_select_down_tv_station_num_container, "field 'mTvStationNumContainer'"), R.id.adapter_select_down_tv_station_num_container, "field 'mTvStationNumContainer'");
    target.mTvStationName = (TextView) finder.castView(finder.findRequiredView(source, R.id.adapter_select_down_tv_station_name, "field 'mTvStationName'"), R.id.adapter_select_down_tv_station_name, "field 'mTvStationName'");
    target.mTvStatus = (TextView) finder.castView(finder.findRequiredView(source, R.id.adapter_select_down_tv_status, "field 'mTvStatus'"), R.id.adapter_select_down_tv_status, "field 'mTvStatus'");
    target.mTvSelect = (TextView) finder.castView(finder.findRequiredView(source, R.id.adapter_select_down_btn, "field 'mTvSelect'"), R.id.adapter_select_down_btn, "field 'mTvSelect'");
  }

  @Override
  public void unbind(T target) {
    // Nulls exactly the fields that bind filled, in the same order.
    target.mLineTop = null;
    target.mLineBottom = null;
    target.mTvStationNumContainer = null;
    target.mTvStationName = null;
    target.mTvStatus = null;
    target.mTvSelect = null;
  }
}
