/*
 * Wraps the list of districts returned for a city's area lookup.
 */
package net.welnobex.ydbus.bean.apibean.shuttle;

import java.util.List;

import net.welnobex.ydbus.bean.apibean.BaseModel;

public class ShuttleAreaCityList extends BaseModel {
    public List<ShuttleCityArea> areaList;
}
