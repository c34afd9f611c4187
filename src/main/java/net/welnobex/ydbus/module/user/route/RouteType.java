/*
 * Item view type ids shared by list entities and the adapter's layout map; values must stay
 * distinct.
 */
package net.welnobex.ydbus.module.user.route;

public class RouteType {

    public static final int TYPE_ROUTE_TICKET = 0; // 行程

    public static final int TYPE_CHARTER_LINE = 1; // 包车线路

    public static final int TYPE_EVALUATE = 2; // 评价

    public static final int TYPE_TODAY_NO_TICKET = 3; // 今日没有车票

}
