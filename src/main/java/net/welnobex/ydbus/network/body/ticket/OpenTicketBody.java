/*
 * Names a ticketPrintId to invoice and sends a latitude and longitude with it.
 */
package net.welnobex.ydbus.network.body.ticket;

import net.welnobex.ydbus.network.body.BaseBody;

/**
 * 车票开票
 */
public class OpenTicketBody extends BaseBody {
    /**
     * 待开票订单id
     */
    public String ticketPrintId;
    /**
     * Both coordinates are doubles that default to 0.0 when never set.
     */
    public double lat;
    public double lng;
}
