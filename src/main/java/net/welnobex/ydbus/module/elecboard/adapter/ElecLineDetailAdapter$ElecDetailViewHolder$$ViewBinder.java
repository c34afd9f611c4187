/*
 * Fills the nine view fields of ElecLineDetailAdapter.ElecDetailViewHolder from the item layout
 * and clears them again. ButterKnife.bind in the holder constructor finds this binder by its class
 * name. bind then looks up each view by its R.id and casts it to the field's declared type. unbind
 * sets the same fields back to null, so the holder stops referring to the views. A layout change
 * to these ids must be matched here.
 */
package net.welnobex.ydbus.module.elecboard.adapter;

import android.view.View;

import butterknife.ButterKnife;

import net.welnobex.ydbus.R;

public class ElecLineDetailAdapter$ElecDetailViewHolder$$ViewBinder<T extends net.welnobex.ydbus.module.elecboard.adapter.ElecLineDetailAdapter.ElecDetailViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView throws when an id is absent from the source view. castView casts the view
     * to the type of the target field. The quoted field name goes into the error message of either
     * failure.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.adapter_elec_detail_iv_rect, "field 'mDetailIvRect'");
        target.mDetailIvRect = finder.castView(view, R.id.adapter_elec_detail_iv_rect, "field 'mDetailIvRect'");
        view = finder.findRequiredView(source, R.id.adapter_elec_detail_iv_run_bus, "field 'mDetailIvRunBus'");
        target.mDetailIvRunBus = finder.castView(view, R.id.adapter_elec_detail_iv_run_bus, "field 'mDetailIvRunBus'");
        view = finder.findRequiredView(source, R.id.adapter_elec_detail_tv_bus_run_count, "field 'mDetailTvBusRunCount'");
        target.mDetailTvBusRunCount = finder.castView(view, R.id.adapter_elec_detail_tv_bus_run_count, "field 'mDetailTvBusRunCount'");
        view = finder.findRequiredView(source, R.id.adapter_elec_detail_running_container, "field 'mDetailRunningContainer'");
        target.mDetailRunningContainer = finder.castView(view, R.id.adapter_elec_detail_running_container, "field 'mDetailRunningContainer'");
        view = finder.findRequiredView(source, R.id.adapter_elec_detail_station_node, "field 'mDetailStationNode'");
        target.mDetailStationNode = finder.castView(view, R.id.adapter_elec_detail_station_node, "field 'mDetailStationNode'");
        view = finder.findRequiredView(source, R.id.adapter_elec_detail_iv_station_bus, "field 'mDetailIvStationBus'");
        target.mDetailIvStationBus = finder.castView(view, R.id.adapter_elec_detail_iv_station_bus, "field 'mDetailIvStationBus'");
        view = finder.findRequiredView(source, R.id.adapter_elec_detail_tv_bus_station_count, "field 'mDetailTvBusStationCount'");
        target.mDetailTvBusStationCount = finder.castView(view, R.id.adapter_elec_detail_tv_bus_station_count, "field 'mDetailTvBusStationCount'");
        view = finder.findRequiredView(source, R.id.adapter_elec_detail_tv_station_name, "field 'mDetailTvStationName'");
        target.mDetailTvStationName = finder.castView(view, R.id.adapter_elec_detail_tv_station_name, "field 'mDetailTvStationName'");
        view = finder.findRequiredView(source, R.id.adapter_elec_detail_station_container, "field 'mDetailStationContainer'");
        target.mDetailStationContainer = finder.castView(view, R.id.adapter_elec_detail_station_container, "field 'mDetailStationContainer'");
    }

    /**
     * Sets every field that bind filled back to null. After that, the holder must not be used for
     * drawing until bind runs again.
     */
    @Override
    public void unbind(T target) {
        target.mDetailIvRect = null;
        target.mDetailIvRunBus = null;
        target.mDetailTvBusRunCount = null;
        target.mDetailRunningContainer = null;
        target.mDetailStationNode = null;
        target.mDetailIvStationBus = null;
        target.mDetailTvBusStationCount = null;
        target.mDetailTvStationName = null;
        target.mDetailStationContainer = null;
    }
}
