package net.welnobex.ydbus.bus.event;

/**
 * 通勤刷新
 */

public class CommuteRefreshEvent {
}
