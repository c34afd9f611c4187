package net.welnobex.ydbus.bus.event;

/**
 * 取消包车
 */

public class CancleCharterEvent {
}
