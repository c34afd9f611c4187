/*
 * Holds one intercity carpool ticket as returned by the server, with driver, bus, pricing and
 * status fields and the nested boarding and alighting CitypoolPoint objects. Its getters turn raw
 * fields into display text. The carpool name falls back to a label chosen by carpoolType, and each
 * station name prefers the complete name over the short one. isAssignDriver reduces the
 * assignDriver code to a boolean.
 */
package net.welnobex.ydbus.module.carpool.bean.apibean;

import android.text.TextUtils;

import java.util.List;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;
import net.welnobex.ydbus.module.carpool.bean.citypoolbean.CityCarpoolOrder;

/**
 * 城际拼车 行程详情 详情
 */
public class CitypoolTicket extends BaseBean {
    public String actualArriveTime;
    public int assignDriver;//是否安排司机 1:未安排 2:已安排
    public CitypoolBus busGps;//级联的公交信息busGps
    public int busId;
    public String busNo;
    public int cancelOrderPrice;//取消费用
    public String cancelOrderStatusDesc;
    public int cancelOrderStatus;
    public String carpoolName;
    public int carpoolType;
    public String chooseEarliestTime;
    public String chooseLatestTime;
    public long driverId;
    public String driverName;
    public String driverPhoneNum;
    public int driverStatus;//司机状态 1.开始接乘客 2.确认上车 3.确认下车 4.结束接乘客
    public String forecastArriveOffStopTime;
    public String forecastArriveTime;
    public int linePlanId;
    public CitypoolPoint offPointRes;//下车站级联站点实体类offPointRes
    public CitypoolPoint onPointRes;//上车站级联站点实体类onPointRes
    public int orderId;
    public int orderManType;
    public int passengerNum;
    public int payStatus;
    public int price;
    public int requestId;
    public long requestTime;
    public List<CitypoolRoutePoint> routeVOs;//ta的经过点级联路径规划站点实体类routeVO
    public List<CityCarpoolOrder> sameTripOrders;//顺路拼车-> 拼单详情级联CityCarpoolOrder实体类sameTripOrders
    public int status;
    public String statusDesc;
    public int ticketId;
    public int thanksFee;
    public int newCityId;
    public long uid;

    /**
     * When carpoolName is null or empty, carpoolType 20 gives 拼车, 30 gives 专车 and any other type
     * gives an empty string; a non-empty carpoolName is returned unchanged.
     */
    public String getCarpoolName() {
        if (TextUtils.isEmpty(carpoolName)) {
            if (carpoolType == 20)
                return "拼车";
            else if (carpoolType == 30)
                return "专车";
            return "";
        }
        return carpoolName;
    }

    /**
     * Needs onPointRes to be non-null; returns pointName whenever pointCompleteName is empty, even
     * if pointName is empty too.
     */
    public String getOnPointName() {
        if (TextUtils.isEmpty(onPointRes.pointCompleteName))
            return onPointRes.pointName;
        return onPointRes.pointCompleteName;
    }

    /**
     * Same rule as getOnPointName, applied to offPointRes.
     */
    public String getOffPointName() {
        if (TextUtils.isEmpty(offPointRes.pointCompleteName))
            return offPointRes.pointName;
        return offPointRes.pointCompleteName;
    }

    public boolean isAssignDriver() {
        if (assignDriver == 2)
            return true;
        else
            return false;
    }
}
