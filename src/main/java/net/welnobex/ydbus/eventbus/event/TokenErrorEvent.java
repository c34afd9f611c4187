package net.welnobex.ydbus.eventbus.event;

/**
 * The riding token was refused; {@link net.welnobex.ydbus.bus.event.RidingTokenErrorEvent} is posted for it.
 */
public interface TokenErrorEvent {
}
