/*
 * Trip end request: ticket id, nearby coordinates, and integer codes for sleep and next-day start
 * type.
 */
package net.welnobex.ydbus.bean.apibean.shantou;

import net.welnobex.ydbus.bean.localbean.BaseBean;

public class RentTripEndBody extends BaseBean{
    public double nearbyLat;
    public double nearbyLng;
    public int sleepType;
    public long ticketId;
    public int tomorrowStartType;
}
