/*
 * Supplies the day wheel of TimeSelectDialog with labels, showing each item's timeWeek text by
 * position. The list is the dialog's own, held by reference, so both index the same items.
 */
package net.welnobex.ydbus.module.airport.dialog;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import com.mdroid.lib.core.view.wheelview.AbstractWheelTextAdapter;

public class TimeWheelAdapter extends AbstractWheelTextAdapter {

    private List<TimeSelectDialog.TimeItem> mList = new ArrayList<>();

    protected TimeWheelAdapter(Context context, List<TimeSelectDialog.TimeItem> mList) {
        super(context);
        this.mList = mList;
    }

    @Override
    protected CharSequence getItemText(int index) {
        return mList.get(index).timeWeek;
    }

    @Override
    public int getItemsCount() {
        return mList != null ? mList.size() : 0;
    }
}
