/*
 * Bundles a city id, start and end coordinates, and paging that defaults to page 1 with 10 items.
 */
package net.welnobex.ydbus.module.appoint.module;

import net.welnobex.ydbus.bean.localbean.BaseCondition;

public class AppointResultCondition extends BaseCondition {
    public int cityId;

    public double startLat;

    public double startLng;

    public double endLat;

    public double endLng;

    public int pageNo = 1;

    public int pageSize = 10;
}
