/*
 * Request body for order/cancel, naming the order by its id.
 */
package net.welnobex.ydbus.module.carpool.network.schoolbus.body;

import net.welnobex.ydbus.module.carpool.network.smallbus.body.BaseBody;

public class CancelBody extends BaseBody{
    public int orderId;
}
