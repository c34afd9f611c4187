/*
 * Body for OrderApi.doPayOrder, naming the order to pay by id together with the chosen payment
 * type string.
 */
package net.welnobex.ydbus.network.body.airport;

import net.welnobex.ydbus.network.body.BaseBody;

public class PayAirportOrderBody extends BaseBody {
    public String orderId;
    public String paymentType;

    public PayAirportOrderBody(String orderId, String paymentType) {
        this.orderId = orderId;
        this.paymentType = paymentType;
    }
}
