/*
 * Describes one boarding station in a carpool service area: its seat and passenger limits,
 * location and service hours, plus the area price quote and cost breakdown attached to it.
 */
package net.welnobex.ydbus.module.carpool.bean.airportbean;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;

public class AirPortOnStationServiceInfo extends BaseBean {
    public int seatNum;
    public int maxPassengerNum;
    public int areaId;
    public String areaName;
    public double latitude;
    public double longitude;
    /**
     * Service start and end times stay as raw strings; nothing here parses or compares them.
     */
    public String serviceStartTime;
    public String serviceEndTime;
    public int stationId;
    public String stationName;
    public String stationNameAlias;
    public CarPoolAreaPrice carpoolAreaVo; //carpoolArea 对象的
    public CarPoolCostDetail costDetailRes;

}
