package net.welnobex.ydbus.bus.event;

/**
 * {@link ClickCharterDetailEvent} under the name the older screens post and subscribe to.
 */
public class PriceDetailEvent extends ClickCharterDetailEvent {
}
