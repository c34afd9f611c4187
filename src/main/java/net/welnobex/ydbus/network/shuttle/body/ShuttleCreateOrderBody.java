/*
 * Gathers city, line, stops, schedule, passenger and coupon fields, a group flag, an int period id
 * and two nested ShuttleReverseBody choices.
 */
package net.welnobex.ydbus.network.shuttle.body;

import net.welnobex.ydbus.network.body.BaseBody;

public class ShuttleCreateOrderBody extends BaseBody {
    public int cityId;
    public String lineId;
    public String onStopId;
    public String offStopId;
    public String scheduleTime;
    public String scheduleIdStr;
    public int passengerNum;
    public String passengerIds;
    /**
     * A String here, while ShuttlePayBody stores its userCouponId as an int.
     */
    public String userCouponId;
    public int comFromGroup;

    /**
     * 月票
     */
    public int periodId;
    /**
     * 普通逆向选票
     */
    public ShuttleReverseBody reverseOrderReq;

    /**
     * 月票逆向选票
     */
    public ShuttleReverseBody reversePeriodTicketOrderReq;

}
