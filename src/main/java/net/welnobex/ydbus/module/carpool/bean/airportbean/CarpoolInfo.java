/*
 * Tells whether the passenger is inside an operating area and within service hours, gives the
 * current area and passenger limit, and lists the boarding stations with their service details.
 */
package net.welnobex.ydbus.module.carpool.bean.airportbean;

import java.util.List;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;

public class CarpoolInfo extends BaseBean {
    public boolean inOperationArea; //乘客当前位置是否处于营运区域内
    public boolean duringOperationTime;//是否在营运时间内
    public int areaId;//当前服务区域ID
    public int maxPassengerNum;//当前最大可下单乘客数
    public String startOperationTime;//营运开始时间
    public String endOperationTime;//营运结束时间
    public String operationTime;
    /**
     * Each element pairs one boarding station with its area price and cost breakdown.
     */
    public List<AirPortOnStationServiceInfo> onStationServiceInfoBo;

}
