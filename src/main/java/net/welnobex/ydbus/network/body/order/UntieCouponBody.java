/*
 * Carries only an order id string and, unlike most bodies here, does not extend BaseBody.
 */
package net.welnobex.ydbus.network.body.order;

public class UntieCouponBody {
    public String orderId;
}
