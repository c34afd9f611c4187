package net.welnobex.ydbus.module.carpool.network.smallbus.body.line;

import net.welnobex.ydbus.module.carpool.network.smallbus.body.BaseBody;

public class ReMatchLineBody extends BaseBody {
    public String rematchType;
    public int ticketId;
}
