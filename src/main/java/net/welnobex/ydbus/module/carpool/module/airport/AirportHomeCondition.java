/*
 * Public mutable request fields that AirportHomePresenter reads; each call uses only a subset, so
 * callers must set those fields first.
 */
package net.welnobex.ydbus.module.carpool.module.airport;

import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.module.carpool.bean.localbean.BaseCondition;

/**
 * 机场首页条件类
 */

public class AirportHomeCondition extends BaseCondition {
    public int areaId;
    public int stationId;
    public int startEndType = 1;

    public Integer orderId;

    public int cityId;
    public OperationCity city;
    public double lat;
    public double lng;
}
