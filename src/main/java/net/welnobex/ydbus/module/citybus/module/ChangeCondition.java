/*
 * Query input for the station-change screen: a point, a city name and a list of area ids, which
 * CityBusChangePresenter reads for its lookups.
 */
package net.welnobex.ydbus.module.citybus.module;

import java.util.ArrayList;

import net.welnobex.ydbus.bean.localbean.BaseBean;

public class ChangeCondition extends BaseBean {

    public double lng;
    public double lat;
    public String cityName;
    public ArrayList<Integer> areaIdlist = new ArrayList<>();

}
