/*
 * Carries a single string order id, null unless assigned.
 */
package net.welnobex.ydbus.network.shuttle.body;

import net.welnobex.ydbus.network.body.BaseBody;

public class ShuttleOrderBody extends BaseBody {
    public String orderId;
}
