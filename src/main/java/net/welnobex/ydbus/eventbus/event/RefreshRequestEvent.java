package net.welnobex.ydbus.eventbus.event;

/**
 * {@link net.welnobex.ydbus.bus.event.RefreshRequestEvent} under the name some screens post.
 */
public class RefreshRequestEvent extends net.welnobex.ydbus.bus.event.RefreshRequestEvent {
}
