package net.welnobex.ydbus.bus.event;

/**
 * {@link ClickGoToRideEvent} under the name the older screens post and subscribe to.
 */
public class GoRideEvent extends ClickGoToRideEvent {
}
