package net.welnobex.ydbus.eventbus;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * The Otto bus of the screens whose subscribers carry Otto's @Subscribe.
 */
public class BusManager {

    private static final Bus BUS = new Bus(ThreadEnforcer.ANY);

    public static Bus getInstance() {
        return BUS;
    }
}
