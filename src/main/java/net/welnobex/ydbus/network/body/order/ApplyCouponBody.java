/*
 * Pairs an order id with a user coupon id, as two strings, without extending BaseBody.
 */
package net.welnobex.ydbus.network.body.order;

public class ApplyCouponBody {
    public String orderId;
    public String userCouponId;
}
