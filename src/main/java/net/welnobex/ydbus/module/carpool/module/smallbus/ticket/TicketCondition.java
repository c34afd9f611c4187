/*
 * Plain mutable holder of bus, line plan, station, ticket and timing values that TicketContract
 * presenter calls take.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.ticket;

import net.welnobex.ydbus.module.carpool.bean.localbean.BaseCondition;

public class TicketCondition extends BaseCondition {
    public int busId;
    public int linePlanId;
    public String arriveTime;
    public String rematchType;
    public int stationId;
    public int ticketId;
}
