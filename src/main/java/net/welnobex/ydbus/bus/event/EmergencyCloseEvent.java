package net.welnobex.ydbus.bus.event;

/**
 * 紧急关闭
 */

public class EmergencyCloseEvent {
}
