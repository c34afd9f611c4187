/*
 * Holds ticket screen request inputs: ids, the selected ticket, and paging that starts at page 1
 * with 10 per page.
 */
package net.welnobex.ydbus.module.shuttle.bus.ticket;

import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleTicket;
import net.welnobex.ydbus.bean.localbean.BaseCondition;

public class ShuttleTicketCondition extends BaseCondition{
    public long ticketId;
    public String orderId;
    public ShuttleTicket ticket;
    public int pageNo = 1;
    public int pageSize = 10;
}
