/*
 * Live position of one vehicle relative to a stop: its heading, id, plate, whether it has passed
 * the stop, coordinates, and arrival time and distance.
 */
package net.welnobex.ydbus.module.carpool.bean.apibean;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;

public class Bus extends BaseBean {
    /**车辆转的角度*/
    public float angle;
    /**id标识*/
    public int busId;
    /**车牌号*/
    public String busNo;
    /**是否已经通过站点了*/
    public boolean hasPassed;
    /**车辆位置经纬度*/
    public double lat;
    public double lng;
    /**到站的时间*/
    public long arrivalTime;
    /**
     * No unit is stated for arrivalDistance, and toString leaves it out.
     */
    public int arrivalDistance;


    /**
     * Lists every field except arrivalDistance, so logs built from it do not show distance.
     */
    @Override
    public String toString() {
        return "Bus{" +
                "angle=" + angle +
                ", busId=" + busId +
                ", busNo='" + busNo + '\'' +
                ", hasPassed=" + hasPassed +
                ", lat=" + lat +
                ", lng=" + lng +
                ", arrivalTime=" + arrivalTime +
                '}';
    }
}
