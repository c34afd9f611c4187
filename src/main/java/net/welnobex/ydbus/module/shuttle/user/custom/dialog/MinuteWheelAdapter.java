package net.welnobex.ydbus.module.shuttle.user.custom.dialog;

import android.content.Context;

import com.mdroid.lib.core.view.wheelview.AbstractWheelTextAdapter;

import java.util.List;

/**
 * Wheel rows show each minute label as it is.
 */
public class MinuteWheelAdapter extends AbstractWheelTextAdapter {

    private List<String> mMinutes;

    public MinuteWheelAdapter(Context context, List<String> minutes) {
        super(context);
        this.mMinutes = minutes;
    }

    @Override
    protected CharSequence getItemText(int index) {
        return mMinutes.get(index);
    }

    @Override
    public int getItemsCount() {
        return mMinutes != null ? mMinutes.size() : 0;
    }
}
