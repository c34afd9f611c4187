/*
 * Request parameters for the nearby-line lookup by stop, with paging that starts at page 1 with
 * size 20.
 */
package net.welnobex.ydbus.module.shuttle.bus.line.nearbyline;

import net.welnobex.ydbus.bean.localbean.BaseCondition;

public class ShuttleNearbyLineCondition extends BaseCondition {
    public String stopId;

    public String deviceId;

    public String platform;

    public int pageNo = 1;

    public int pageSize = 20;

    public ShuttleNearbyLineCondition(){}
}
