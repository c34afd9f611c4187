package net.welnobex.ydbus.bus.event;

/**
 * 刷新行程
 */

public class RefreshRideEvent {
}
