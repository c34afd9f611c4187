/*
 * Recommended boarding station given to the view: id, name, and start coordinates held as strings.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.home;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;

public class SmallBusRecommendStationBean extends BaseBean{
    public String startLat;
    public String startLon;
    public int onStationId;
    public String onStationName;
}
