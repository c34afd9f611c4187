package net.welnobex.ydbus.eventbus.event;

import net.welnobex.ydbus.bus.event.PushNotificationEvent;

/**
 * {@link PushNotificationEvent} under the name the message list subscribes to.
 */
public class PushMessageEvent extends PushNotificationEvent {
}
