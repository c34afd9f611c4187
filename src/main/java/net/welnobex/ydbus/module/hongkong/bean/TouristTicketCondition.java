/*
 * Query parameters for a paged ticket or coupon list, starting at page 1 with 20 per page,
 * filtered by order, route, label and lng/lat position.
 */
package net.welnobex.ydbus.module.hongkong.bean;

import net.welnobex.ydbus.bean.localbean.BaseCondition;

/**
 * 我的优惠券
 */
public class TouristTicketCondition extends BaseCondition {
    public String orderId;
    public int pageNo = 1;
    public int pageSize = 20;
    /**
     * 行程id
     */
    public int touristRouteId;
    /**
     * 优惠券类型标签
     */
    public String label;
    /**
     * 经度
     */
    public double lng;
    /**
     * 纬度
     */
    public double lat;

}
