/*
 * One carpool service area: its centre point, start stations, operating flag, distance, service
 * hours, and a fence made of numbered points.
 */
package net.welnobex.ydbus.module.carpool.bean.airportbean;

import java.util.List;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;

public class ServiceArea extends BaseBean {
    public String areaName;//运营区域名称
    public double longitude; //经度
    public double latitude;// 纬度
    public List<AirportStartStation> startStationList;
    public int areaId;
    public boolean duringOperationArea;//大巴车是否营运
    /**
     * Fence points for the area; AreaPoint.serialNum gives their order, and this class does not
     * sort them.
     */
    public List<AreaPoint> areaList;
    /**
     * distance is an int here, while other beans hold distances as doubles.
     */
    public int distance;
    public String serviceStartTime;
    public String serviceEndTime;


    //私有字段，不能和其他bean共用
    public boolean isSelected;//推荐区域标签

    public static class AreaPoint extends BaseBean {
        public double longitude;
        public double latitude;
        public int serialNum; //围栏点
    }
}
