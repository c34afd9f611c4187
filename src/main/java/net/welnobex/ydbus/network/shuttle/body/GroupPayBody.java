/*
 * Holds an int order id plus a payment type that starts at 1 rather than 0.
 */
package net.welnobex.ydbus.network.shuttle.body;

import net.welnobex.ydbus.network.body.BaseBody;

public class GroupPayBody extends BaseBody {

    public int orderId;
    public int paymentType = 1;
}
