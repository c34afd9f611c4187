/*
 * Supplies the wheel's item labels from a list of route stations. Each label is the station name
 * followed by its expected arrival time in parentheses.
 */
package net.welnobex.ydbus.module.common.ticket.dialog;

import android.content.Context;

import com.mdroid.lib.core.view.wheelview.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.model.entity.RouteStation;

/**
 * 描述：站点滚轮选择Adapter
 */

public class StationWheelAdapter extends AbstractWheelTextAdapter {

    private List<RouteStation> mStations = new ArrayList<>();

    protected StationWheelAdapter(Context context, List<RouteStation> stations) {
        super(context);
        mStations = stations;
    }

    @Override
    protected CharSequence getItemText(int index) {
        // The index is expected to fall within the list. A missing arriveTime is still joined into
        // the text by string concatenation.
        RouteStation station = mStations.get(index);
        return station.stationName + "(预计" + station.arriveTime + ")";
    }

    @Override
    public int getItemsCount() {
        // A null list counts as zero items instead of failing.
        return mStations != null ? mStations.size() : 0;
    }
}
