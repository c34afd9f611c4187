/*
 * Holds the inputs for choosing a place on a map: ride type, operation city and its id, a station,
 * a coordinate pair and an address, with an area number kept behind a getter and setter.
 */
package net.welnobex.ydbus.module.carpool.module.citypool.home.search.map;

import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.module.carpool.bean.apibean.Address;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;
import net.welnobex.ydbus.module.carpool.bean.localbean.BaseCondition;

public class MapSelectCondition extends BaseCondition{

    private int areaNo;

    public String rideType;
    public OperationCity city;
    public Station station;
    public int cityId;

    public double lat;
    public double lng;

    public Address address;

    public int getAreaNo() {
        return areaNo;
    }

    public void setAreaNo(int areaNo) {
        this.areaNo = areaNo;
    }
}
