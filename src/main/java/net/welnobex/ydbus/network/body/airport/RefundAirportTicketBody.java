/*
 * Body for TicketApi.doRefundAirportTicket, in which one string field carries the print ids to
 * refund.
 */
package net.welnobex.ydbus.network.body.airport;

import net.welnobex.ydbus.network.body.BaseBody;

public class RefundAirportTicketBody extends BaseBody {
    public String ticketPrintIds;

    public RefundAirportTicketBody(String ticketPrintIds) {
        this.ticketPrintIds = ticketPrintIds;
    }
}
