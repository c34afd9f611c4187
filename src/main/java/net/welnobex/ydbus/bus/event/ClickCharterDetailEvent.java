package net.welnobex.ydbus.bus.event;

/**
 * 点击包车详情
 */

public class ClickCharterDetailEvent {
}
