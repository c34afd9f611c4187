/*
 * Summary of one line order: on and off station names, status, the price before and after the
 * coupon, passenger count and the distance to the nearest boarding point.
 */
package net.welnobex.ydbus.module.carpool.bean.airportbean;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;

public class AirportLineOrder extends BaseBean {

    public int bizType;
    public String onStationName;
    public String offStationName;
    public int id;
    /**
     * The coupon whose discount turns orderPrice into realPrice; it is 0 unless a value is set.
     */
    public int userCouponId;
    public int status;
    public double unitPrice;//未计算优惠券的单价
    public double orderPrice;// 所有乘车人单价和（元）原价
    public double realPrice;// (元) 优惠券优惠之后的价格，只在未支付时生效，没有支付之前，这个字段的值和orderPrice相同
    public int passengerNum;// 乘车人数量
    public double onStationDistance;//最近的上车点距离用户当前位置的距离
    public int et;
}
