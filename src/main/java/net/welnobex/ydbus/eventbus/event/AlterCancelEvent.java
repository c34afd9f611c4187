package net.welnobex.ydbus.eventbus.event;

/**
 * {@link net.welnobex.ydbus.bus.event.AlterCancelEvent} under the name some screens post.
 */
public class AlterCancelEvent extends net.welnobex.ydbus.bus.event.AlterCancelEvent {
}
