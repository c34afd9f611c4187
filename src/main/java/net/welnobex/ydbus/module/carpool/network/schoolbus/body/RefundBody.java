/*
 * Request body for ticket/refund. The ticket ids are sent together as one string.
 */
package net.welnobex.ydbus.module.carpool.network.schoolbus.body;

import net.welnobex.ydbus.module.carpool.network.smallbus.body.BaseBody;

public class RefundBody extends BaseBody{
    public String ticketIds;
}
