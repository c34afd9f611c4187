/*
 * Holds the line-search input: a BaseCondition plus start and end addresses and the current
 * location, all filled in by IndexLineSearchActivity.
 */
package net.welnobex.ydbus.module.index.search;

import net.welnobex.model.entity.LocationInfo;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleAddress;
import net.welnobex.ydbus.bean.localbean.BaseCondition;

public class IndexLineSearchCondition extends BaseCondition {
    public ShuttleAddress startLocation;
    public ShuttleAddress endLocation;
    public LocationInfo currentLocationInfo;
}
