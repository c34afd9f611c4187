/*
 * Integer codes for four route kinds, from 0 for a route ticket up to 3 for a route with no ticket
 * today.
 */
package net.welnobex.ydbus.module.carpool.bean.smartbusbean;

/**
 *路线类型
 */
public class RouteType {
    public final static int TYPE_ROUTE_TICKET = 0;  //路线票
    public final static int TYPE_CHARTER_LINE = 1;  // 包车
    public final static int TYPE_EVALUATE = 2;  //评价
    public final static int TYPE_TODAY_NO_TICKET = 3;  //今天路线无票
}
