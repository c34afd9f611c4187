/*
 * Holds one stop of an intercity route plan: an id, reminder and route text, a route type and a
 * MyLocation position.
 */
package net.welnobex.ydbus.module.carpool.bean.apibean;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;

/**
 * 城际拼车 路径规划站点实体类
 */
public class CitypoolRoutePoint extends BaseBean {
    public String id;
    public String remindMsg;
    public String routeName;
    public int routeType;
    public MyLocation location;
}
