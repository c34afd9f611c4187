/*
 * Holds the different kinds of station results a boarding step may receive side by side:
 * addresses, gaode POI stations, other POI stations and plain stations, plus a hasStations flag
 * and an int supportAppointment. Each list getter creates and stores an empty ArrayList when its
 * field is null, so callers can read or add to it without null checks. Setters store whatever list
 * they get, including null, and the next get replaces a null with a new empty list.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.home;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;
import net.welnobex.ydbus.module.carpool.bean.apibean.Address;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;

/**
 * 作用：小巴通乘车流程中的站点bean，用于接收各种类型的站点信息并解析统一
 */
public class SmallBusStationBean extends BaseBean {

    /**
     * 参照Station站点bean的operationEnum字段解释
     */
    public StationOperationEnum operationEnum;
    /**
     * Set independently of the lists; nothing here updates it when a list is filled, so callers
     * must keep it consistent themselves.
     */
    private boolean hasStations=false;
    private List<Address> addressList;
    private List<Station> gaodePoiStationList;
    private List<Station> poiStationList;
    private List<Station> stationList;

    public int supportAppointment;

    public SmallBusStationBean() {
    }

    /**
     * Returns the stored list itself, so additions made through it change this bean.
     */
    public List<Address> getAddressList() {
        if (addressList == null) {
            addressList = new ArrayList<>();
        }
        return addressList;
    }

    public void setAddressList(List<Address> addressList) {
        this.addressList = addressList;
    }

    public List<Station> getGaodePoiStationList() {
        if (gaodePoiStationList == null) {
            gaodePoiStationList = new ArrayList<>();
        }
        return gaodePoiStationList;
    }

    public void setGaodePoiStationList(List<Station> gaodePoiStationList) {
        this.gaodePoiStationList = gaodePoiStationList;
    }

    public List<Station> getPoiStationList() {
        if (poiStationList==null){
            poiStationList = new ArrayList<>();
        }
        return poiStationList;
    }

    public void setPoiStationList(List<Station> poiStationList) {
        this.poiStationList = poiStationList;
    }

    public List<Station> getStationList() {
        if (stationList==null){
            stationList = new ArrayList<>();
        }

        return stationList;
    }

    public void setStationList(List<Station> stationList) {
        this.stationList = stationList;
    }

    public boolean isHasStations() {
        return hasStations;
    }

    public void setHasStations(boolean hasStations) {
        this.hasStations = hasStations;
    }
}
