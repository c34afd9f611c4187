package net.welnobex.ydbus.bus.event;

/**
 * {@link PushNotificationEvent} under the name the older screens post and subscribe to.
 */
public class MessageUpdateEvent extends PushNotificationEvent {
}
