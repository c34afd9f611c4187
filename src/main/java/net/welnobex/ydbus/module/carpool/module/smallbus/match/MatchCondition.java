/*
 * Holds a trip request as mutable public fields: coordinates, stations, passenger counts, order
 * type, appointment window and match results. ConfirmPresenter reads these fields to build its
 * requests. judgeEndStation and checkOperation treat a zero coordinate as unset. Non-zero defaults
 * are paymentType, adultNum, bizType and appType at 1, and startOffStationOperationEnum at
 * ORIGINAL.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.match;

import java.util.List;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;
import net.welnobex.ydbus.module.carpool.bean.citypoolbean.CityCarpoolDriver;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.StationOperationEnum;
import net.welnobex.ydbus.module.carpool.network.smallbus.body.order.MatchBody;
import net.welnobex.ydbus.module.carpool.network.smallbus.body.order.PassWayBody;

public class MatchCondition extends BaseBean {

    /**
     * matchCar builds a new MatchBody from the flat fields below rather than reading this one.
     */
    public MatchBody matchBody;
    /**
     *  1- 000000 代表未运行  非0 代表预约车
     *  2- 111111  无车了
     *  3-999999
     *  4-444444
     *  5-555555 三次加价出投诉
     *
     */
    public int  estimateArrivalLevel;
    public String verificationCode;

    public String resultCode;   //0-可以下单多少 1-无法提供服务 2-已有行程
    public String rematchType ; // CANCEL_FOR_TIMEOUT = "CANCEL_FOR_TIMEOUT"; // 前一张单cancel
    public String uid;
    public int requestId;
    public Station station;
    public double lng;
    public double lat;
    public String busNo; // 回调的车牌信息
    public int busId;
    public int driverId;
    public CityCarpoolDriver driver;
    public double eLng;
    public double eLat;
    public int carpoolType;

    public double startLat1, startLng1;
    /**
     * 场景值 预约订单中 回显状态  邮件的上车点 选择的下车点
     */
    public int tabPosition;
    public double sysStartLat;
    public double sysStartLng;
    public double sysEndLat;
    public double sysEndLng;
    public int userCouponId;
    /**
     * judgeEndStation sends nothing if any of these four is exactly 0.
     */
    public double startLat, startLng;
    public double endLat, endLng;
    /**
     * matchCar sends this list, while judgeEndStation and queryCarPool send the tracks string
     * instead.
     */
    public List<PassWayBody> trackList;
    public int paymentType = 1;

    /**
     * 起点名称
     */
    public String startName;
    public String endName;

    public int startStationId;
    public int endStationId;

    public int startStationType;
    public int endStationType;

    public int ticketId;
    public int cityId;
    public int thanksFee;
    public double ticketPrice;
    public int passengerNum;//乘客数量
    public String tracks;
    public int passengerNumType;
    public StationOperationEnum startOffStationOperationEnum = StationOperationEnum.ORIGINAL;

    /**
     * 0-专车  1-拼车
     */
    public int orderType;
    /**
     * 0 无可上下车， 1 目前列表上下客 出发地+目的地  模糊搜索
     */
    public String rideType;


    /**
     * This is the only private field; it is reached through the getter and setter below.
     */
    private int areaNo;//机场车落地区域

    public int getAreaNo() {
        return areaNo;
    }

    public void setAreaNo(int areaNo) {
        this.areaNo = areaNo;

    }

    /**
     * Starts at 1, so a new condition counts one adult unless changed.
     */
    public int adultNum = 1;
    public int childrenNum;

    /**
     * 区分 实时 / 预约  0 实时，1 预约
     */
    public int orderAppointment;
    /**
     * 预约时间
     */
    public String chooseEarliestTime, chooseLatestTime;

    public int bizType = 1;

    public int appType = 1;

    /**
     * Chooses which judgeEndStationv2 overload the presenter calls; true sends the short form
     * without station ids or the time window.
     */
    public boolean isAnypoint = false;

    // 预约车牌信息
    public String appointmentBusNo;
}
