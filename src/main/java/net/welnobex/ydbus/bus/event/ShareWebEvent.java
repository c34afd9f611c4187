package net.welnobex.ydbus.bus.event;

/**
 * 分享网页
 */

public class ShareWebEvent {
}
