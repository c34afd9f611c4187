package net.welnobex.ydbus.module.shuttle.user.custom.dialog;

import android.content.Context;

import com.mdroid.lib.core.view.wheelview.AbstractWheelTextAdapter;

import java.util.List;

/**
 * Wheel rows show each hour label as it is.
 */
public class HourWheelAdapter extends AbstractWheelTextAdapter {

    private List<String> mHours;

    public HourWheelAdapter(Context context, List<String> hours) {
        super(context);
        this.mHours = hours;
    }

    @Override
    protected CharSequence getItemText(int index) {
        return mHours.get(index);
    }

    @Override
    public int getItemsCount() {
        return mHours != null ? mHours.size() : 0;
    }
}
