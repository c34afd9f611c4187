package net.welnobex.ydbus.event;

import net.welnobex.ydbus.bus.EventBus;

/**
 * The app's one event bus under the name some screens use; see {@link EventBus}.
 */
public class EventBusHelper extends EventBus {
}
