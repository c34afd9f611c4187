/*
 * Pairs an int coupon id with a string order id, defaulting to 0 and null.
 */
package net.welnobex.ydbus.network.shuttle.body;

import net.welnobex.ydbus.network.body.BaseBody;

public class CouponBody extends BaseBody {
    public int useCouponId;
    public String orderId;
}
