/*
 * Connects the six views of a common-line row on the home screen to the fields of
 * CommonLineHolder, and clears them again, following the ButterKnife ViewBinder pattern. bind
 * finds each view by id in the source, casts it to the field's type and assigns it. unbind sets
 * the same six fields back to null.
 */
package net.welnobex.ydbus.module.elecboard.adapter;

import android.view.View;

import butterknife.ButterKnife;

import net.welnobex.ydbus.R;

public class ElecHomeAdapter$CommonLineHolder$$ViewBinder<T extends ElecHomeAdapter.CommonLineHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup requires the view to exist, so a layout missing an id fails at bind time,
        // with the quoted field name identifying the view.
        view = finder
                .findRequiredView(source, R.id.elec_home_common_tv_nearest_station, "field 'mTvNearestStation'");
        target.mTvNearestStation = finder
                .castView(view, R.id.elec_home_common_tv_nearest_station, "field \'mTvNearestStation\'");
        view = finder.findRequiredView(source, R.id.elec_home_common_tv_name, "field 'mTvName'");
        target.mTvName = finder.castView(view, R.id.elec_home_common_tv_name, "field \'mTvName\'");
        view = finder.findRequiredView(source, R.id.elec_home_common_tv_station, "field 'mTvStation'");
        target.mTvStation = finder.castView(view, R.id.elec_home_common_tv_station, "field \'mTvStation\'");
        view = finder.findRequiredView(source, R.id.elec_home_common_tv_status, "field 'mTvStatus'");
        target.mTvStatus = finder.castView(view, R.id.elec_home_common_tv_status, "field \'mTvStatus\'");
        view = finder.findRequiredView(source, R.id.elec_home_common_tv_next_station, "field 'mTvNextStation'");
        target.mTvNextStation = finder
                .castView(view, R.id.elec_home_common_tv_next_station, "field \'mTvNextStation\'");
        view = finder.findRequiredView(source, R.id.elec_home_common_iv_type, "field 'mIvType'");
        target.mIvType = finder.castView(view, R.id.elec_home_common_iv_type, "field \'mIvType\'");
    }

    @Override
    public void unbind(T target) {
        // Clears each field bind assigned, in the same order; the two methods have to stay in step
        // when fields change.
        target.mTvNearestStation = null;
        target.mTvName = null;
        target.mTvStation = null;
        target.mTvStatus = null;
        target.mTvNextStation = null;
        target.mIvType = null;
    }
}
