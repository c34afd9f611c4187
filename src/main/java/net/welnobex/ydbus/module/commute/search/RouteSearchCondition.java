/*
 * Mutable search parameters: the two ends, paging by index with a page size of 10, and the lineId
 * that collect requests read.
 */
package net.welnobex.ydbus.module.commute.search;

import net.welnobex.model.entity.LocationInfo;
import net.welnobex.ydbus.bean.localbean.BaseCondition;

public class RouteSearchCondition extends BaseCondition
{
    public LocationInfo startLocation;
    public LocationInfo endLocation;
    public long         startRidingTime;
    public int          cityId;
    public String       lineId;
    public int index = 0;
    public int  size  = 10;

}
