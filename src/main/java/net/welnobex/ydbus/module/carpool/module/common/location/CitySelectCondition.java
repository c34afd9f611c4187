/*
 * Carries the inputs for city lookups: areaId for the airport list, lat and lng for the
 * current-city query.
 */
package net.welnobex.ydbus.module.carpool.module.common.location;

import net.welnobex.ydbus.module.carpool.bean.localbean.BaseCondition;

public class CitySelectCondition extends BaseCondition {
    int areaId;
    double lat;
    double lng;
}
