/*
 * Holds the inputs that every presenter call in the airport line contract takes; int fields left
 * unset stay 0.
 */
package net.welnobex.ydbus.module.carpool.module.airport.line;

import net.welnobex.ydbus.module.carpool.bean.localbean.BaseCondition;

public class AirportLineCondition extends BaseCondition {
    public int cityId;
    public int bizType = 3;
    public int linePlanId;
    public long startTime;
    public int passengerNum;
    public int startStationId;
    public int endStationId;
    public int orderId;
    /**
     * Boxed so it can be null, meaning no coupon id is set.
     */
    public Integer userCouponId;
    double lat;
    double lng;

}
