package net.welnobex.ydbus.bus;

/**
 * The app's one event bus under the name some screens use; see {@link EventBus}.
 */
public class AppBus extends EventBus {
}
