/*
 * Holds one shared EventBus for the app. The first call to getDefaultBus stores
 * EventBus.getDefault() in a static field, and later calls return that stored bus. The method is
 * synchronized so that concurrent first calls store the bus only once. getInstance simply
 * delegates to it.
 */
package net.welnobex.ydbus.bus;

import org.greenrobot.eventbus.EventBus;

/**
 * Event 的提供者
 * 上下文和本地订阅者用 {@link EventBus EventBus}
 */
public class BusProvider {

    private BusProvider() { }

    private static EventBus mEventBus;

    public static synchronized EventBus getDefaultBus() {
        if (BusProvider.mEventBus == null) {
            BusProvider.mEventBus = EventBus.getDefault();
        }
        return BusProvider.mEventBus;
    }

    public static EventBus getInstance() {
        return getDefaultBus();
    }
}
