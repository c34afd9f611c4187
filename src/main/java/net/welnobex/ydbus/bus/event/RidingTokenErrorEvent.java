package net.welnobex.ydbus.bus.event;

/**
 * 乘车token值错误
 */

public class RidingTokenErrorEvent implements net.welnobex.ydbus.eventbus.event.TokenErrorEvent {
}
