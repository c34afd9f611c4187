/*
 * Event for a switch on the home screen, carrying one public isScroll flag.
 */
package net.welnobex.ydbus.bus.event;

/**
 * 电子站牌首页切换
 */

public class ElecHomeChangeEvent {
    public boolean isScroll;

    public ElecHomeChangeEvent(boolean isScroll) {
        this.isScroll = isScroll;
    }
}
