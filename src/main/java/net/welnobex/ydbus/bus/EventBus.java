package net.welnobex.ydbus.bus;

/**
 * The older screens' way to the app's event bus: the one greenrobot EventBus that
 * {@link BusProvider} hands out, so events reach subscribers whichever name posted them.
 */
public class EventBus {

    public static org.greenrobot.eventbus.EventBus getDefault() {
        return BusProvider.getDefaultBus();
    }

    public static org.greenrobot.eventbus.EventBus getInstance() {
        return BusProvider.getDefaultBus();
    }
}
