/*
 * Body for TicketApi.doOpenAirportTicket, carrying the print id of the one ticket to enable.
 */
package net.welnobex.ydbus.network.body.airport;

import net.welnobex.ydbus.network.body.BaseBody;

public class OpenAirportTicketBody extends BaseBody {
    public String ticketPrintId;

    public OpenAirportTicketBody(String ticketPrintId) {
        this.ticketPrintId = ticketPrintId;
    }
}
