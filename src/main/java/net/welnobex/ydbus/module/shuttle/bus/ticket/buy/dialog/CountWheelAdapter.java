package net.welnobex.ydbus.module.shuttle.bus.ticket.buy.dialog;

import android.content.Context;

import com.mdroid.lib.core.view.wheelview.AbstractWheelTextAdapter;

import java.util.List;

/**
 * Wheel rows show each count label as it is.
 */
public class CountWheelAdapter extends AbstractWheelTextAdapter {

    private List<String> mCounts;

    public CountWheelAdapter(Context context, List<String> counts) {
        super(context);
        this.mCounts = counts;
    }

    @Override
    protected CharSequence getItemText(int index) {
        return mCounts.get(index);
    }

    @Override
    public int getItemsCount() {
        return mCounts != null ? mCounts.size() : 0;
    }
}
