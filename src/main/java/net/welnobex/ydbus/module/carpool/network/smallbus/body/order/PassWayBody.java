package net.welnobex.ydbus.module.carpool.network.smallbus.body.order;

import net.welnobex.ydbus.module.carpool.network.smallbus.body.BaseBody;

/**
 * 途经点
 */
public class PassWayBody extends BaseBody {
    public double lat;
    public double lng;
    public String name;
    public int stationId;
}
