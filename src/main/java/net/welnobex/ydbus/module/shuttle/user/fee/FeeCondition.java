/*
 * Query parameters for a ticket fee detail request.
 */
package net.welnobex.ydbus.module.shuttle.user.fee;

import net.welnobex.ydbus.bean.localbean.BaseCondition;

public class FeeCondition extends BaseCondition {
    /**
     * Ticket whose fees are queried; the activity never sends 0.
     */
    public long ticketId;
}
