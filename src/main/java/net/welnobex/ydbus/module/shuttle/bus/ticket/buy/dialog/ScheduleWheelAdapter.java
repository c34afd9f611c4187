package net.welnobex.ydbus.module.shuttle.bus.ticket.buy.dialog;

import android.content.Context;

import com.mdroid.lib.core.view.wheelview.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleSchedule;

/**
 * Supplies wheel labels from a schedule list. Each label is that schedule's time text, and a null
 * list counts as zero items.
 */
public class ScheduleWheelAdapter extends AbstractWheelTextAdapter {

    private List<ShuttleSchedule> mStations = new ArrayList<>();

    protected ScheduleWheelAdapter(Context context, List<ShuttleSchedule> stations) {
        super(context);
        this.mStations = stations;
    }

    @Override
    protected CharSequence getItemText(int index) {
        return mStations.get(index).time;
    }

    @Override
    public int getItemsCount() {
        return mStations != null ? mStations.size() : 0;
    }
}
