/*
 * Holds an id with a latitude and longitude pair, used as the position of a CitypoolRoutePoint.
 */
package net.welnobex.ydbus.module.carpool.bean.apibean;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;

public class MyLocation extends BaseBean {
    public String id;
    public double lat;
    public double lng;
}
