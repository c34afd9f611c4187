package net.welnobex.ydbus.eventbus.event;

/**
 * {@link net.welnobex.ydbus.bus.event.PriceDetailEvent} under the name some screens post.
 */
public class PriceDetailEvent extends net.welnobex.ydbus.bus.event.PriceDetailEvent {
}
