package net.welnobex.ydbus.bus.event;

/**
 * 是否有设置有效行程
 */

public class HasSetRideEvent {
}
