package net.welnobex.ydbus.module.carpool.network.smallbus.body.order;

import net.welnobex.ydbus.module.carpool.network.smallbus.body.BaseBody;

public class TicketAppointBody extends BaseBody {
    public int ticketId;
    public String version;
}
