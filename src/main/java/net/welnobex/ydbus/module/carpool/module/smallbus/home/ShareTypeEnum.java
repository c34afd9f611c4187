package net.welnobex.ydbus.module.carpool.module.smallbus.home;

/**
 * 分享到微信好友 / 朋友圈
 */
public enum ShareTypeEnum {
    FRIENDS,
    CIRCLE
}
