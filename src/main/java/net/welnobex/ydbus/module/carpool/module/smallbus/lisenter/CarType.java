package net.welnobex.ydbus.module.carpool.module.smallbus.lisenter;

/**
 * 叫车方式：拼车、预约拼车、专车
 */
public enum CarType {
    CARPOOL,
    BOOKED_CARPOOL,
    SPECIAL_CAR,
    UNKNOWN
}
