/*
 * A BaseTravelFragment subclass that fixes getType at 1.
 */
package net.welnobex.ydbus.module.shantou.fragment;

import com.mdroid.lib.core.eventbus.EventBusEvent;

import org.greenrobot.eventbus.Subscribe;

public class TravelByCountFragment extends BaseTravelFragment {

    @Override
    public int getType() {
        return 1;
    }

    @Override
    @Subscribe
    public void onNotify(EventBusEvent event) {
        super.onNotify(event);
    }

}
