/*
 * Request body for booking a carpool ride: a leave-now flag or a departure time, the on and off
 * stops, line, city and passenger count.
 */
package net.welnobex.ydbus.module.carpool.bean.airportbean;

import net.welnobex.ydbus.network.body.BaseBody;

public class AppointOrderBody extends BaseBody {
    public boolean isLeaveNow;
    public int onStopId;
    public int offStopId;
    /**
     * lineId is a long here, while line ids in the response beans are ints.
     */
    public long lineId;
    public String departTime;// 乘车日期 yyyyMMdd HH:mm
    public int cityId;

    public int passengerNum;// 乘车人数
}
