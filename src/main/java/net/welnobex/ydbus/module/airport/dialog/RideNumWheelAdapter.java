/*
 * Supplies the ride-count wheel with its row labels: each Integer from the given list followed by
 * a riders suffix, so 3 shows as "3 人乘坐".
 */
package net.welnobex.ydbus.module.airport.dialog;

import android.content.Context;

import com.mdroid.lib.core.view.wheelview.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

public class RideNumWheelAdapter extends AbstractWheelTextAdapter {

    private List<Integer> mList = new ArrayList<>();

    protected RideNumWheelAdapter(Context context, List<Integer> mList) {
        super(context);
        this.mList = mList;
    }

    @Override
    protected CharSequence getItemText(int index) {
        return mList.get(index) + " 人乘坐";
    }

    @Override
    public int getItemsCount() {
        // A null list yields an empty wheel instead of an exception.
        return mList != null ? mList.size() : 0;
    }
}
