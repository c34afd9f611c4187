/*
 * Links a guide video URL to a service area and a start station.
 */
package net.welnobex.ydbus.module.carpool.bean.airportbean;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;

public class TakeRaidNote extends BaseBean {
    public String videoUrl;
    public int areaId;
    public int startStationId;
}
