package net.welnobex.ydbus.bus.event;

/**
 * {@link RefreshRideEvent} under the name the older screens post and subscribe to.
 */
public class RefreshRequestEvent extends RefreshRideEvent {
}
