/*
 * Connects the six views of the charter line detail layout to the activity's fields. bind finds
 * each one by resource id in the source, casts it to the field's type and assigns it. unbind sets
 * the same six fields back to null, so the activity must not use these views after unbind.
 */
package net.welnobex.ydbus.module.riding;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.baidu.mapapi.map.MapView;

import net.welnobex.ydbus.R;

public class CharterLineDetailActivity$$ViewBinder<T extends net.welnobex.ydbus.module.riding.CharterLineDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from the source, and castView throws if the view
    // has the wrong type. The quoted field name is what either error message reports.
    view = finder.findRequiredView(source, R.id.riding_charter_line_tv_start_station, "field 'mLineTvStartStation'");
    target.mLineTvStartStation = finder.castView(view, R.id.riding_charter_line_tv_start_station, "field 'mLineTvStartStation'");
    view = finder.findRequiredView(source, R.id.riding_charter_line_tv_end_station, "field 'mLineTvEndStation'");
    target.mLineTvEndStation = finder.castView(view, R.id.riding_charter_line_tv_end_station, "field 'mLineTvEndStation'");
    view = finder.findRequiredView(source, R.id.riding_charter_detail_tv_bus_nos, "field 'mDetailTvBusNos'");
    target.mDetailTvBusNos = finder.castView(view, R.id.riding_charter_detail_tv_bus_nos, "field 'mDetailTvBusNos'");
    view = finder.findRequiredView(source, R.id.riding_charter_detail_tv_start_time, "field 'mDetailTvStartTime'");
    target.mDetailTvStartTime = finder.castView(view, R.id.riding_charter_detail_tv_start_time, "field 'mDetailTvStartTime'");
    view = finder.findRequiredView(source, R.id.riding_charter_detail_tv_charter_type, "field 'mDetailTvCharterType'");
    target.mDetailTvCharterType = finder.castView(view, R.id.riding_charter_detail_tv_charter_type, "field 'mDetailTvCharterType'");
    view = finder.findRequiredView(source, R.id.riding_charter_detail_map, "field 'mDetailMap'");
    target.mDetailMap = finder.castView(view, R.id.riding_charter_detail_map, "field 'mDetailMap'");
  }

  @Override
  public void unbind(T target) {
    // Only the references are dropped here; the views themselves are not changed.
    target.mLineTvStartStation = null;
    target.mLineTvEndStation = null;
    target.mDetailTvBusNos = null;
    target.mDetailTvStartTime = null;
    target.mDetailTvCharterType = null;
    target.mDetailMap = null;
  }
}
