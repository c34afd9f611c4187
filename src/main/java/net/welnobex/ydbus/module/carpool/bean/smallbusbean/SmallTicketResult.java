/*
 * Small-bus order details: the chosen time window as strings, the order type and orderAppointment
 * value, passenger counts split into adults and children, the city, and the boarding and alighting
 * Station objects.
 */
package net.welnobex.ydbus.module.carpool.bean.smallbusbean;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;

/**
 * 小巴 订单详情
 */
public class SmallTicketResult extends BaseBean {

    public String chooseEarliestTime;
    public String chooseLatestTime;
    public int orderType;
    public int orderAppointment;
    /**
     * 乘车日人数
     */
    public int passengerNum;
    /**
     * 儿童 人数
     */
    public int childrenNum;

    /**
     * 成人 人数
     */
    public int adultNum;

    public int cityId;

    /**
     * 上车站点
     */
    public Station onStation;
    /**
     * 下车站点
     */
    public Station offStation;

}
