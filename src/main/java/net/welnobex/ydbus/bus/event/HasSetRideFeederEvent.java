package net.welnobex.ydbus.bus.event;

/**
 * 接驳，是否有设置有效行程
 */

public class HasSetRideFeederEvent {
}
