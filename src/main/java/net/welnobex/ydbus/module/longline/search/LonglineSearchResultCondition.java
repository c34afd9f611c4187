/*
 * Holds the search parameters that the activity changes and passes to the presenter. The request
 * itself reads only the two locations.
 */
package net.welnobex.ydbus.module.longline.search;

import net.welnobex.model.entity.LocationInfo;
import net.welnobex.ydbus.bean.localbean.BaseCondition;

public class LonglineSearchResultCondition extends BaseCondition {

    public String lineId;
    public int index = 0;
    public int size = 10;
    public long startRidingTime;
    public LocationInfo startLocation;
    public LocationInfo endLocation;
}
