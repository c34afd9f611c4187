/*
 * Carries the request parameters for the small bus route screen as public mutable fields. These
 * cover the city, the boarding and alighting stations, the bus, coordinates, countdown values,
 * payment and rating data, and the ticket. Callers fill only the fields a given request needs.
 * Defaults are one passenger, initType 1 and countType 1. Java serialization of an instance
 * requires every non-null field value to be serializable too.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.home.route;

import com.amap.api.maps.model.LatLng;

import java.io.Serializable;

import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.module.carpool.bean.apibean.Address;
import net.welnobex.ydbus.module.carpool.bean.apibean.Bus;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;
import net.welnobex.ydbus.module.carpool.bean.apibean.Ticket;
import net.welnobex.ydbus.module.carpool.bean.localbean.BaseCondition;

public class SmallBusRouteCondition extends BaseCondition implements Serializable {
    //运营城市
    public OperationCity city;
    public Station onStaion;
    public Station offStation;

    /**
     * 车辆
     */
    public Bus bus;
    //经纬度坐标
    public LatLng latLng;
    // 倒计时
    public int countDownTime;

    //更新站点需要的经纬度参数
    public double lat;
    /**
     * lat and lng are kept apart from latLng as plain doubles; nothing here keeps the two in step.
     */
    public double lng;

    //乘客人数
    public int passengerNum = 1;

    public Address startAddress;
    public Address endAddress;

    /**
     * 入库评价标签
     */
    public String appraiseLabel;

    /**
     * 评分
     */
    public int serviceScore;

    public boolean isSelected = false;
    //订单退款状态
    public int refundType;
    public String detail;


    public int countDownArrivalTime;//距离到达站点时间
    public int addressType;

    //开启支付业务需要的参数
    public long ticketId;
    public int type; //支付类型

    //过滤匹配车辆参数
    public String rematchType; //匹配类型
    public Ticket ticket;//票据





    //前一个地址类型，初始为起点
    public int initType=1;//==1起点  ==2 终点

    //倒计时类型默认为接单
    public int countType=1;//==1接单   ==2到站
}
