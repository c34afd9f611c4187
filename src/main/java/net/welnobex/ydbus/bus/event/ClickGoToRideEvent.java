package net.welnobex.ydbus.bus.event;

/**
 * 点击去乘车
 */

public class ClickGoToRideEvent {
}
