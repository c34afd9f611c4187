package net.welnobex.ydbus.eventbus.event;

/**
 * {@link net.welnobex.ydbus.bus.event.RideCancelEvent} under the name some screens post.
 */
public class RideCancelEvent extends net.welnobex.ydbus.bus.event.RideCancelEvent {
}
