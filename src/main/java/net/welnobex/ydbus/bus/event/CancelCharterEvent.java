package net.welnobex.ydbus.bus.event;

/**
 * {@link CancleCharterEvent} under the name the older screens post and subscribe to.
 */
public class CancelCharterEvent extends CancleCharterEvent {
}
