/*
 * Request body for paying an airport bus order, with app type and payment type both preset to 1.
 */
package net.welnobex.ydbus.module.carpool.network.airport.body;

import net.welnobex.ydbus.module.carpool.network.smallbus.body.BaseBody;

/**
 * 机场巴士支付
 */
public class AirportPayBody extends BaseBody {

    /**
     * appType : 1
     * orderId : 903281537849302306
     * passengerNum : 1
     * paymentType : 1,
     * userCouponId: 11152524
     */

    public int appType = 1;
    public int orderId;
    public int passengerNum;
    public int paymentType = 1;
    /**
     * This field is boxed, so unlike the int fields it can be left null instead of 0.
     */
    public Integer userCouponId;
}
