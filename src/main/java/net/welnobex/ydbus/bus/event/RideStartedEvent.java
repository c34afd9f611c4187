package net.welnobex.ydbus.bus.event;

/**
 * 已开始乘车
 */
public class RideStartedEvent {
}
