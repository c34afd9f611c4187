/*
 * Feeds a list of PickTimeSecond entries to a wheel view, with each row's text taken from
 * getFormatMM. The wheel asks getItemText only for indexes below the size returned by
 * getItemsCount.
 */
package net.welnobex.ydbus.module.carpool.module.citypool.match.dialog;

import android.content.Context;

import com.mdroid.lib.core.view.wheelview.AbstractWheelTextAdapter;

import java.util.List;

import net.welnobex.ydbus.module.carpool.bean.citypoolbean.PickTimeSecond;
import net.welnobex.ydbus.module.carpool.utils.ValidateUtils;

public class StartTimeSecondPickAdapter extends AbstractWheelTextAdapter {

    /**
     * Holds the caller's list as given; the adapter never changes it.
     */
    private List<PickTimeSecond> mPickTimes = null;

    protected StartTimeSecondPickAdapter(Context context, List<PickTimeSecond> pickTimes) {
        super(context);
        mPickTimes = pickTimes;
    }

    @Override
    protected CharSequence getItemText(int index) {
        // An empty list gives blank text, paired with a count of zero below.
        if (ValidateUtils.isEmptyList(mPickTimes)) {
            return "";
        }
        return mPickTimes.get(index).getFormatMM();
    }

    @Override
    public int getItemsCount() {
        if (ValidateUtils.isEmptyList(mPickTimes)) {
            return 0;
        }
        return mPickTimes.size();
    }
}
