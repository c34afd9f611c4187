/*
 * Pairs the description text of a shift with the list of all stations served that day.
 */
package net.welnobex.ydbus.module.carpool.bean.smartbusbean;

import java.util.List;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;

public class TicketClass extends BaseBean{

    public String startTimes;//班次描述文字

    public List<RouteStation> stationList;//当天所有站点的集合
}
