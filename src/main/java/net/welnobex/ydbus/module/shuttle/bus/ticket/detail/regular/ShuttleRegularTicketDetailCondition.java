/*
 * Request parameters: the line, order and period fields feed the detail and month queries, and
 * ticketId feeds the check request.
 */
package net.welnobex.ydbus.module.shuttle.bus.ticket.detail.regular;

import net.welnobex.ydbus.bean.localbean.BaseCondition;

public class ShuttleRegularTicketDetailCondition extends BaseCondition {
    public long lineGroupId;
    public String lineId;
    public int opIdx;
    public String orderId;
    public long periodId;
    public long ticketId;
}
