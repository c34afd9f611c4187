package net.welnobex.ydbus.bus.event;

/**
 * 电子站牌切换了列表或地图
 */
public class ChildFragmentChangedEvent {
}
