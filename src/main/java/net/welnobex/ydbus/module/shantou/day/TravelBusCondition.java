/*
 * Holds the inputs for a day rental: pick-up point, departure time, day count, chosen car type and
 * package.
 */
package net.welnobex.ydbus.module.shantou.day;

import net.welnobex.ydbus.bean.localbean.BaseCondition;

/**
 * 一日租车主页查询条件
 */
public class TravelBusCondition extends BaseCondition {
    public String rentDays;
    public double originLat;
    public double originLng;
    public String originName;
    public String departTime;
    public int carTypeId;
    public int packageId;
}
