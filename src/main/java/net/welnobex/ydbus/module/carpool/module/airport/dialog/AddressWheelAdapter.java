/*
 * Supplies a wheel view with station names, where each wheel position shows the station at the
 * same list index and the item count is the list size.
 */
package net.welnobex.ydbus.module.carpool.module.airport.dialog;

import android.content.Context;

import com.mdroid.lib.core.view.wheelview.AbstractWheelTextAdapter;

import java.util.List;

import net.welnobex.ydbus.module.carpool.bean.apibean.Station;

/**
 * 地址的WheelView
 */
public class AddressWheelAdapter extends AbstractWheelTextAdapter {
    /**
     * The caller's list is held as is, not copied, so later changes to it change what this adapter
     * reports.
     */
    private List<Station> mList;

    protected AddressWheelAdapter(Context context, List<Station> list) {
        super(context);
        mList = list;
    }

    @Override
    protected CharSequence getItemText(int index) {
        return mList.get(index).stationName;
    }

    @Override
    public int getItemsCount() {
        return mList.size();
    }
}
