/*
 * Wheel adapter that labels each row with the name of a ShuttlePassengerType from the given list.
 */
package net.welnobex.ydbus.module.shuttle.user.passenger.dialog;

import android.content.Context;

import com.mdroid.lib.core.view.wheelview.AbstractWheelTextAdapter;

import java.util.List;

public class PersonTypeWheelAdapter extends AbstractWheelTextAdapter {
    private List<ShuttlePassengerType> mList;

    protected PersonTypeWheelAdapter(Context context, List<ShuttlePassengerType> list) {
        super(context);
        this.mList = list;
    }

    @Override
    protected CharSequence getItemText(int index) {
        // No bounds check here: index must lie between 0 and size minus one.
        return mList.get(index).getName();
    }

    @Override
    public int getItemsCount() {
        return mList.size();
    }
}
