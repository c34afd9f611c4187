/*
 * Route result bundling location entries, a passenger count and an ack string, which toString
 * leaves out.
 */
package net.welnobex.ydbus.module.carpool.bean.localbean;

import java.util.List;

public class RouteResult extends BaseModel {
    public List<LocationInfo> routeList;
    public int passengerNum;
    public String ack;

    @Override
    public String toString() {
        return "RouteResult{" +
                "routeList=" + routeList +
                ", passengerNum=" + passengerNum +
                '}';
    }
}
