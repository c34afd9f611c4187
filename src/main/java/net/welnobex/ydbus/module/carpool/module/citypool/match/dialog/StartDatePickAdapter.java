/*
 * Feeds a list of PickTime entries to a wheel view and shows each entry's getFormatDate text. The
 * wheel reads getItemsCount first, then asks getItemText only for indexes below that count.
 */
package net.welnobex.ydbus.module.carpool.module.citypool.match.dialog;

import android.content.Context;

import com.mdroid.lib.core.view.wheelview.AbstractWheelTextAdapter;

import java.util.List;

import net.welnobex.ydbus.module.carpool.bean.citypoolbean.PickTime;
import net.welnobex.ydbus.module.carpool.utils.ValidateUtils;

public class StartDatePickAdapter extends AbstractWheelTextAdapter {


    /**
     * Holds the list passed in by the caller; the adapter only reads it.
     */
    private List<PickTime> mPickTimes = null;

    protected StartDatePickAdapter(Context context, List<PickTime> pickTimes) {
        super(context);
        mPickTimes = pickTimes;
    }


    @Override
    protected CharSequence getItemText(int index) {
        // An empty list gives blank text, matching the zero count returned below.
        if (ValidateUtils.isEmptyList(mPickTimes)) {
            return "";
        }
        return mPickTimes.get(index).getFormatDate();
    }

    @Override
    public int getItemsCount() {
        if (ValidateUtils.isEmptyList(mPickTimes)) {
            return 0;
        }
        return mPickTimes.size();
    }
}
