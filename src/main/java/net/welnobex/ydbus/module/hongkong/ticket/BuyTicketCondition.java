/*
 * Holds the user's choices for one ticket purchase: line, schedule, boarding and alighting stops,
 * passenger count, coupon and business type.
 */
package net.welnobex.ydbus.module.hongkong.ticket;

import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleSchedule;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleStop;
import net.welnobex.ydbus.bean.localbean.BaseCondition;
import net.welnobex.ydbus.module.hongkong.bean.TouristRouteSchedule;

/**
 * <li>购票条件
 */
public class BuyTicketCondition extends BaseCondition {
    public String linedId;//线路id；
    public String scheduleIdStr;
    /**
     * Starts at 1, so a condition built without an explicit count still stands for one passenger.
     */
    public int passengerNum = 1;
    public String userCouponId;//优惠券ID；
    public ShuttleSchedule shuttleSchedule;
    public TouristRouteSchedule touristRouteSchedule;
    public String scheduleTime;
    public int bizType;
    public ShuttleStop onStop;
    public ShuttleStop offStop;

    public String lineName;
}
