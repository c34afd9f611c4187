/*
 * Carries the inputs for the map-pick queries: the operating city and its id, the nearest geocoded
 * address, the chosen station, the ride type and the camera's latitude and longitude.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.home.search.map;

import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.module.carpool.bean.apibean.Address;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;
import net.welnobex.ydbus.module.carpool.bean.localbean.BaseCondition;

/**
 * 地图选点，经纬度
 */

public class MapSelectCondition extends BaseCondition {
    public OperationCity city;//运营城市
    public int cityId;
    public Address address;//最近地址
    public Station station;//选择的站点
    public String rideType;
    public double lat;
    public double lng;
}
