package net.welnobex.ydbus.eventbus;

/**
 * The app's one event bus under the name some screens use; see {@link net.welnobex.ydbus.bus.EventBus}.
 */
public class EventBus extends net.welnobex.ydbus.bus.EventBus {
}
