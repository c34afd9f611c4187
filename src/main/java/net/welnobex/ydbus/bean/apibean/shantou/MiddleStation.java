/*
 * Intermediate stop on a route, ordered by serialNum and located by longitude and latitude.
 */
package net.welnobex.ydbus.bean.apibean.shantou;

import net.welnobex.ydbus.bean.localbean.BaseBean;

public class MiddleStation extends BaseBean{
    public int serialNum;
    public int stationId;
    public double lng;
    public double lat;
    public String name;
}
