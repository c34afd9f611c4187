/*
 * Holds the state of one bus-rent payment screen passed to the presenter: order ids for lookups
 * and cancellation, createTime for the countdown, and price and city for the coupon query.
 */
package net.welnobex.ydbus.module.shuttle.bus.pay;

import net.welnobex.ydbus.bean.localbean.BaseCondition;

public class RentPayCondition extends BaseCondition {
    public String centerOrderId;
    public long createTime;
    //租车天数
    public String rentDays;
    //出发时间
    public String departTime;
    //车类型
    public int carTypeId;
    //总订单价格
    public int orderPrice;
    //用户所选优惠券id
    public int userCouponId;
    //联系人
    public String contactName;
    //手机号
    public String contactNumber;
    //上车站点
    public String originName;
    public double originLat;
    public double originLng;
    public String preOrderId;
}
