/*
 * Wraps the list of carpool service areas. The nested area type adds a city id, a centre point,
 * start stations, a hub marker and a start-or-end marker.
 */
package net.welnobex.ydbus.module.carpool.bean.airportbean;

import java.util.List;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;

public class CarpoolAreaList extends BaseBean{
    /**
     * The list holds ServiceArea items, not the nested CarPoolArea type declared below.
     */
    public List<ServiceArea> carpoolAreaVoList;

    public static class CarPoolArea extends BaseBean {
        public int areaId;
        public int cityId;//运营城市Id
        public String areaName;//运营区域名称
        public double longitude; //经度
        public double latitude;// 纬度
        public List<AirportStartStation> startStationList;
        //区域标签 1：枢纽，2：非枢纽
        public int areaAttribute;
        /**1为起点，2为终点*/
        public int startEndType;
    }
}
