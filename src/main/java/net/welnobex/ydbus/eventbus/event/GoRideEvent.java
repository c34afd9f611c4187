package net.welnobex.ydbus.eventbus.event;

/**
 * {@link net.welnobex.ydbus.bus.event.GoRideEvent} under the name some screens post.
 */
public class GoRideEvent extends net.welnobex.ydbus.bus.event.GoRideEvent {
}
