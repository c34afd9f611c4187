/*
 * Request inputs shared by the city-selection calls: a map position and a search keyword.
 */
package net.welnobex.ydbus.module.carpool.module.citypool.home.city.all;

import net.welnobex.ydbus.module.carpool.bean.localbean.BaseCondition;

public class AllCitySelectCondition extends BaseCondition {
    public double lat;
    public double lng;
    public String keyword;
}
