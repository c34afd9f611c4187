/*
 * Connects the signal icon, real-time text, time text and bus-number text of a schedule row to the
 * fields of ScheduleHolder through ButterKnife. bind looks up each view by id and casts it to the
 * field's type. unbind sets all four fields back to null.
 */
package net.welnobex.ydbus.module.elecboard.adapter;

import android.view.View;

import butterknife.ButterKnife;

import net.welnobex.ydbus.R;

public class ElecScheduleAdapter$ScheduleHolder$$ViewBinder<T extends ElecScheduleAdapter.ScheduleHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Every id is required, so a row layout missing any of them fails here, named by the
        // quoted field.
        view = finder.findRequiredView(source, R.id.adapter_schedule_iv_signal, "field 'ivSignal'");
        target.ivSignal = finder.castView(view, R.id.adapter_schedule_iv_signal, "field \'ivSignal\'");
        view = finder.findRequiredView(source, R.id.adapter_schedule_tv_real_time, "field 'tvRealTime'");
        target.tvRealTime = finder.castView(view, R.id.adapter_schedule_tv_real_time, "field \'tvRealTime\'");
        view = finder.findRequiredView(source, R.id.adapter_schedule_tv_time, "field 'tvTime'");
        target.tvTime = finder.castView(view, R.id.adapter_schedule_tv_time, "field \'tvTime\'");
        view = finder.findRequiredView(source, R.id.adapter_schedule_tv_bus_no, "field 'tvBusNo'");
        target.tvBusNo = finder.castView(view, R.id.adapter_schedule_tv_bus_no, "field \'tvBusNo\'");
    }

    @Override
    public void unbind(T target) {
        // Clears every field assigned in bind; the two lists must match.
        target.ivSignal = null;
        target.tvRealTime = null;
        target.tvTime = null;
        target.tvBusNo = null;
    }
}
