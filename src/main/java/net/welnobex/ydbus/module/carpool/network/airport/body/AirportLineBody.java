package net.welnobex.ydbus.module.carpool.network.airport.body;

import net.welnobex.ydbus.module.carpool.network.smallbus.body.BaseBody;

/**
 * 获取机场
 */
public class AirportLineBody extends BaseBody {
    /**
     * cityId
     */
    public int cityId;

    /**
     * endStationId
     */
    public int endStationId;

    /**
     * lat
     */
    public double lat;

    /**
     * lineplanId
     */
    public int lineplanId;

    /**
     * lng
     */
    public double lng;

    /**
     * startStationId
     */
    public int startStationId;
}
