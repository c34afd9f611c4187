/*
 * Request body for order/create. Line plan ids and passenger ids are each sent as one string,
 * along with the passenger count, stations and city.
 */
package net.welnobex.ydbus.module.carpool.network.schoolbus.body;

import net.welnobex.ydbus.module.carpool.network.smallbus.body.BaseBody;

public class SchoolBusOrderBody extends BaseBody{
    public int lineId;
    public String linePlanIds;
    public String passengerIds;
    public int passengerNum;
    public int onStationId;
    public int offStationId;
    public int cityId;
}
