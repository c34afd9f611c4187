/*
 * Adds a city id and a latitude/longitude pair to BaseCondition's data.
 */
package net.welnobex.ydbus.module.home;

import net.welnobex.ydbus.bean.localbean.BaseCondition;

public class HomeCondition extends BaseCondition {
    public int cityId;
    public double lat;
    public double lng;
}
