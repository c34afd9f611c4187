package net.welnobex.ydbus.module.carpool.network.smallbus.body.order;

/**
 * 途经点
 */
public class PassWayBody {
    public double lat;
    public double lng;
    public String name;
    public int stationId;
}
