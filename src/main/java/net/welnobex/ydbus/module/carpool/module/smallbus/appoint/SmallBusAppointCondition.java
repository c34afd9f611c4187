/*
 * Request parameters for the small-bus appointment presenter calls; type starts at 1, the numeric
 * fields at 0 and the two time strings at null.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.appoint;

import net.welnobex.ydbus.module.carpool.bean.localbean.BaseCondition;

public class SmallBusAppointCondition extends BaseCondition {
    public int type = 1;
    public int ticketId;
    public String chooseLatestTime;
    public String chooseEarliestTime;
    public long baseTime;
    public long maxiCountDownStartTime;
    public long totalTime;
    public double lat;
    public double lng;
}
