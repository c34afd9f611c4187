/*
 * Request body for order/payment. appType and paymentType default to 1 unless the caller sets
 * them.
 */
package net.welnobex.ydbus.module.carpool.network.schoolbus.body;

import net.welnobex.ydbus.module.carpool.network.smallbus.body.BaseBody;

public class PayBody extends BaseBody{
    public int orderId;
    public int appType = 1;
    public int paymentType = 1;
}
