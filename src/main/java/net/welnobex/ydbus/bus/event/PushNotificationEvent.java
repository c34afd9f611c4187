package net.welnobex.ydbus.bus.event;

/**
 * 推送通知
 */

public class PushNotificationEvent {
}
