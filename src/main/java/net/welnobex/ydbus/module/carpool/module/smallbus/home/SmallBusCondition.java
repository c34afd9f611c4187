/*
 * Mutable request holder that the home screen fills and passes to many presenter queries. Every
 * field is public and set directly, except areaNo, which sits behind a getter and setter.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.home;

import com.amap.api.maps.model.LatLng;

import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.module.carpool.bean.apibean.Address;
import net.welnobex.ydbus.module.carpool.bean.apibean.Bus;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;
import net.welnobex.ydbus.module.carpool.bean.apibean.Ticket;
import net.welnobex.ydbus.module.carpool.bean.localbean.BaseCondition;

public class SmallBusCondition extends BaseCondition {
    //作为首页需要
    public int type;//类型 1.实时 2.预约
    public LatLng latLng;
    public Bus bus;
    public int addressType;//地址类型 1.人工输入 2.自动定位 3.起点 4.终点
    public Address startAddress;
    public Address endAddress;
    public int cityId;
    public String rematchType;
    /**
     * Defaults to "1", the value RideType.TYPE_BIG_CARPOOL holds, so a condition nobody touched
     * asks for that ride type.
     */
    public String rideType = "1";

    /**
     * Plain coordinates kept alongside latLng; nothing in this class keeps the two in step.
     */
    public double lat;
    public double lng;
    public int accurary;
    public Station offStation;
    public Station onStaion;
    public int passengerNum =1;
    public int initType = 1;//初始化要进行的逻辑
    public int ticketId;//选定的订单id
    public int refundType;//取消原因类型
    public Ticket ticket;
    public int queryOrderType = 1;
    private int areaNo;
    public OperationCity currentCity;
    public OperationCity city;
    public boolean isCurrentLocation = false;
    /**
     * Starts at one adult and no child, while passengerNum starts at 1 on its own. Nothing here
     * keeps passengerNum equal to adultNum plus childNum, so callers that change one must update
     * the other.
     */
    public int adultNum = 1;
    public int childNum = 0;
    public boolean isStart = false;


    public int getAreaNo() {
        return areaNo;
    }

    public void setAreaNo(int areaNo) {
        this.areaNo = areaNo;
    }
}
