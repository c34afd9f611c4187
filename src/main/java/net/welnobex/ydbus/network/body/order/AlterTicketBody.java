/*
 * Carries one ticket's ticketId and ticketPrintId as strings; AlterTicketListBody gathers these
 * into a list.
 */
package net.welnobex.ydbus.network.body.order;

import net.welnobex.ydbus.network.body.BaseBody;

public class AlterTicketBody extends BaseBody {
    /**
     * 创建订单返回的ticketId
     */
    public String ticketId;
    /**
     * 创建订单返回的ticketPrintId
     */
    public String ticketPrintId;
}
