/*
 * Supplies wheel labels for a list of PickTime entries: entries with type 1 show the fixed
 * depart-now text, and all others show their formatted date.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.home.dialog;

import android.content.Context;

import com.mdroid.lib.core.view.wheelview.AbstractWheelTextAdapter;

import java.util.List;

import net.welnobex.ydbus.module.carpool.bean.citypoolbean.PickTime;
import net.welnobex.ydbus.module.carpool.utils.ValidateUtils;

public class AppointDatePickAdapter extends AbstractWheelTextAdapter {
    private List<PickTime> mPickTimes;

    /**
     * Protected, so only this package or subclasses can create it; the list is kept by reference,
     * so later changes to it change the labels.
     */
    protected AppointDatePickAdapter(Context context, List<PickTime> pickTimes) {
        super(context);
        mPickTimes = pickTimes;
    }

    @Override
    protected CharSequence getItemText(int index) {
        // When ValidateUtils.isEmptyList reports the list empty, the wheel gets an empty label and
        // a count of 0.
        if (ValidateUtils.isEmptyList(mPickTimes)) {
            return "";
        }
        PickTime pickTime = mPickTimes.get(index);
        if (pickTime.type == 1) {
            return "现在出发";
        } else {
            return pickTime.getFormatDate();
        }
    }

    @Override
    public int getItemsCount() {
        if (ValidateUtils.isEmptyList(mPickTimes)) {
            return 0;
        } else {
            return mPickTimes.size();
        }
    }
}
