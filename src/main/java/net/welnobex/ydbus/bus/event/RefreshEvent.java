package net.welnobex.ydbus.bus.event;

/**
 * {@link CommuteRefreshEvent} under the name the older screens post and subscribe to.
 */
public class RefreshEvent extends CommuteRefreshEvent {
}
