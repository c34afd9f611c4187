/*
 * Mutable request parameters shared between the city carpool home screen and its presenter. The
 * presenter reads lat and lng for the operation check, city lookup, location search and operation
 * time, reads cityId with them for init and the service-area query, and reads requestId for ticket
 * detail.
 */
package net.welnobex.ydbus.module.carpool.module.citypool.home;

import com.amap.api.maps.model.LatLng;

import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.module.carpool.bean.apibean.Address;
import net.welnobex.ydbus.module.carpool.bean.apibean.Bus;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;
import net.welnobex.ydbus.module.carpool.bean.apibean.Ticket;
import net.welnobex.ydbus.module.carpool.bean.localbean.BaseCondition;

public class CitypoolCondition extends BaseCondition {

    public int cityId;//城市id
    public double lat, lng;//经纬度
    public LatLng latLng;
    public long requestId;
    /**
     * Starts at one passenger, one adult and no children; nothing here keeps the three counts in
     * step with each other.
     */
    public int passengerNum = 1;
    public int adultNum = 1;
    public int childNum = 0;
    public int ticketId;
    public int type;//车票类型

    //订单取消原因类型
    public int refundType;//退款原因
    public String rematchType;//重新匹配原因

    public int addressType;//地址类型
    public Station onStaion, offStation;//上/下车站点

    public String rideType;

    public int initType = 1;
    public Address startAddress;//已选起点
    public Address endAddress;//已选终点
    public OperationCity city, currentCity;//城市信息
    public Bus bus;
    public Ticket ticket;

}
