package net.welnobex.ydbus.bus.event;

/**
 * 外部启动
 */

public class LaunchOuterEvent {
}
