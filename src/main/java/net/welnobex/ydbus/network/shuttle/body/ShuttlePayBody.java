/*
 * Holds a string order id, an int coupon id and an int payment type, all unchecked.
 */
package net.welnobex.ydbus.network.shuttle.body;

import net.welnobex.ydbus.network.body.BaseBody;

public class ShuttlePayBody extends BaseBody {
    public String orderId;
    public int userCouponId; //用户优惠券id
    public int paymentType;
}
