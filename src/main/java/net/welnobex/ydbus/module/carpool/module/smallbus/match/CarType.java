package net.welnobex.ydbus.module.carpool.module.smallbus.match;

/**
 * 记录不同车子类型
 */

public interface CarType {
    //大站统约车
    int BIG_STATION_TYPE = 1;

    //拼车
    int CAR_POOL_TYPE = 2;

    //普通的定制班车
    int TAILORED_TYPE = 3;
}
