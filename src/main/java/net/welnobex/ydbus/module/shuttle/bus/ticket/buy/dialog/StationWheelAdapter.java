/*
 * Wheel adapter that shows shuttle stops as text rows, optionally followed by each stop's arrival
 * time in brackets.
 */
package net.welnobex.ydbus.module.shuttle.bus.ticket.buy.dialog;

import android.content.Context;

import com.mdroid.lib.core.view.wheelview.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleStop;

public class StationWheelAdapter extends AbstractWheelTextAdapter {

    private List<ShuttleStop> mStations = new ArrayList<>();
    /**
     * 是否显示预计时间
     */
    private boolean iSShowTimw;

    /**
     * Stores the given list reference itself, so later changes to that list show up in the wheel;
     * a null list gives a count of zero.
     */
    protected StationWheelAdapter(Context context, List<ShuttleStop> sta, boolean iSShowTimw) {
        super(context);
        mStations = sta;
        this.iSShowTimw = iSShowTimw;
    }


    @Override
    protected CharSequence getItemText(int index) {
        ShuttleStop station = mStations.get(index);
        if (iSShowTimw) {
            // Only row 0 gets a bare time, and only if its stop type is 1 or its sequence number
            // is 1. Every other row gets the 预计 prefix, e.g. "X(预计08:10)".
            if ((index == 0 && station.stopType == 1) || (index == 0 && station.seqNo == 1))
                return station.stopName + "(" + station.getArrivalTime() + ")";
            else
                return station.stopName + "(预计" + station.getArrivalTime() + ")";
        } else
            return station.stopName;
    }

    @Override
    public int getItemsCount() {
        return mStations != null ? mStations.size() : 0;
    }
}
