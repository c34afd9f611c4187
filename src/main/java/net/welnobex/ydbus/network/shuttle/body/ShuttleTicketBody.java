package net.welnobex.ydbus.network.shuttle.body;

import net.welnobex.ydbus.network.body.BaseBody;

/**
 * ticketId is a long, while the taxi API passes ticket ids as int.
 */
public class ShuttleTicketBody extends BaseBody {
    public long ticketId;
}
