/*
 * Holds the order id, ticket print id, refund price and ticket or alteration objects that ticket
 * operations read from one reused instance.
 */
package net.welnobex.ydbus.module.user.ticket;

import net.welnobex.model.entity.AlterTicketInfo;
import net.welnobex.model.entity.TicketInfo;
import net.welnobex.ydbus.bean.localbean.BaseCondition;

public class TicketCondition extends BaseCondition {
    public AlterTicketInfo alterTicketInfo;
    public String orderId;
    public TicketInfo ticketInfo;
    public String ticketPrintId;
    public String refundPrice;
}
