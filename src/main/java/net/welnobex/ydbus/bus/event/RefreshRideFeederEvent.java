package net.welnobex.ydbus.bus.event;

/**
 * 接驳，刷新行程
 */

public class RefreshRideFeederEvent {
}
