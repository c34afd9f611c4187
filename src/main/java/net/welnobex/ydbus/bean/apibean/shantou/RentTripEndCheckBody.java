/*
 * Carries a ticket id with end latitude and longitude for an end check.
 */
package net.welnobex.ydbus.bean.apibean.shantou;

import net.welnobex.ydbus.bean.localbean.BaseBean;

public class RentTripEndCheckBody extends BaseBean{
    public long ticketId;
    public double endLat;
    public double endLng;
}
