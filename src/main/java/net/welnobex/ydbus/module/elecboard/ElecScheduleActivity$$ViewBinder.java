/*
 * Binds the RecyclerView and the two header TextViews of ElecScheduleActivity from a layout
 * source, and unbind nulls them. Each view is required, so a missing id throws instead of leaving
 * the field null. bind must run before the activity uses these fields.
 */
package net.welnobex.ydbus.module.elecboard;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.welnobex.ydbus.R;

public class ElecScheduleActivity$$ViewBinder<T extends ElecScheduleActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.mScheduleRv = finder.castView(finder.findRequiredView(source, R.id.elec_schedule_rv, "field 'mScheduleRv'"), R.id.elec_schedule_rv, "field 'mScheduleRv'");
        target.mTvStationName = finder.castView(finder.findRequiredView(source, R.id.elec_schedule_tv_station_name, "field 'mTvStationName'"), R.id.elec_schedule_tv_station_name, "field 'mTvStationName'");
        target.mTvDirection = finder.castView(finder.findRequiredView(source, R.id.elec_schedule_tv_station_direction, "field 'mTvDirection'"), R.id.elec_schedule_tv_station_direction, "field 'mTvDirection'");
    }

    @Override
    public void unbind(T target) {
        // After unbind, the activity must not touch these views until it binds again.
        target.mScheduleRv = null;
        target.mTvStationName = null;
        target.mTvDirection = null;
    }
}
