/*
 * A BaseTravelFragment subclass that fixes getType at 2.
 */
package net.welnobex.ydbus.module.shantou.fragment;

import com.mdroid.lib.core.eventbus.EventBusEvent;

import org.greenrobot.eventbus.Subscribe;

public class TravelByDayFragment extends BaseTravelFragment {

    @Override
    public int getType() {
        return 2;
    }

    @Override
    @Subscribe
    public void onNotify(EventBusEvent event) {
        super.onNotify(event);
    }
}
