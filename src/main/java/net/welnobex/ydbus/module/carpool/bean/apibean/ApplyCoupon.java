/*
 * Result of applying a coupon: the discount amounts with and without a threshold, the price after
 * discount, and the request and user-coupon ids.
 */
package net.welnobex.ydbus.module.carpool.bean.apibean;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;

public class ApplyCoupon extends BaseBean {
    public double couponPrice;// 优惠券优惠的价格
    public double realCouponPrice;// 优惠券无门槛优惠的价格
    public double realPrice;// 优惠券优惠之后的价格
    public int requestId;
    public int userCouponId;
}
