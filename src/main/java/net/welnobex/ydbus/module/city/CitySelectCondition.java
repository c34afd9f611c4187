/*
 * Holds the latitude and longitude used for the current-city lookup.
 */
package net.welnobex.ydbus.module.city;

import net.welnobex.ydbus.bean.localbean.BaseCondition;

public class CitySelectCondition extends BaseCondition {
    double lat;
    double lng;

}
