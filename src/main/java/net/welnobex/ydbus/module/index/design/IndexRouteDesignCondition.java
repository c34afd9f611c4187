/*
 * Holds the inputs of a trip plan query: strategyUUid, city id, and the name, latitude and
 * longitude of start and end.
 */
package net.welnobex.ydbus.module.index.design;

import net.welnobex.ydbus.bean.localbean.BaseCondition;

public class IndexRouteDesignCondition extends BaseCondition{
    public String strategyUUid;
    public long cityId;
    public String startName;
    public String endName;
    public double startLat;
    public double startLng;
    public double endLat;
    public double endLng;
}
