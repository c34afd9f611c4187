package net.welnobex.ydbus.bus.event;

/**
 * 取消登录
 */

public class CancelLoginEvent {
}
