/*
 * One start station offered in a service area, with its coordinates, a service-time text, whether
 * vehicles are running now, and a selection flag.
 */
package net.welnobex.ydbus.module.carpool.bean.airportbean;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;

public class AirportStartStation extends BaseBean {
    public int startStationId;
    public double startStationLat;
    public double startStationLng;
    public String startStationName;
    /**
     * A single display string, unlike the separate start and end times in other beans.
     */
    public String serviceTime;
    //私有字段，不能和其他bean共用
    public boolean isSelected;
    public boolean duringOperationTime;//车辆是否正常营运
}
