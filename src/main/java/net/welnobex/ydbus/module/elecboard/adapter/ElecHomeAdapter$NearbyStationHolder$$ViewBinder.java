/*
 * Connects the station name and distance views of a nearby-station row to NearbyStationHolder
 * through ButterKnife, failing at bind if either id is missing, and unbind sets both fields back
 * to null.
 */
package net.welnobex.ydbus.module.elecboard.adapter;

import android.view.View;

import butterknife.ButterKnife;

import net.welnobex.ydbus.R;

public class ElecHomeAdapter$NearbyStationHolder$$ViewBinder<T extends ElecHomeAdapter.NearbyStationHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.adapter_elec_home_tv_statione_name, "field 'mTvStationName'");
        target.mTvStationName = finder
                .castView(view, R.id.adapter_elec_home_tv_statione_name, "field \'mTvStationName\'");
        view = finder
                .findRequiredView(source, R.id.adapter_elec_home_tv_statione_distance, "field 'mTvStationDitance'");
        target.mTvStationDitance = finder
                .castView(view, R.id.adapter_elec_home_tv_statione_distance, "field \'mTvStationDitance\'");
    }

    @Override
    public void unbind(T target) {
        target.mTvStationName = null;
        target.mTvStationDitance = null;
    }
}
