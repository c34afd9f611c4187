/*
 * One entry in the user's trip list as sent by the server: order and trip IDs, boarding and
 * alighting stop names and times, status and type codes, and a reservation flag. The field
 * comments mark several strings as present only in certain states, so they may be null. isShowLine
 * is the only field given an initial value, true, and is a boolean even though its comment lists
 * numbered cases.
 */
package net.welnobex.ydbus.bean.apibean.shuttle;

import net.welnobex.ydbus.bean.localbean.BaseBean;

public class ShuttleTravel extends BaseBean {

    /**
     * 中心订单id
     */
    public String centerOrderId;
    /**
     * 接送机行程ID，接送机行程时才有值
     */
    public String centerTripId;

    /* 行程发车时间，yyyy-MM-dd格式 */
    public String departTime;
    /* 上车时间 56小时显示领取车票才有该字段 */
    public String onTime;
    /* 上车站点名称，xxxx 00:00 56小时显示领取车票才有该字段 */
    public String onStationName;
    /* 下车时间 未支付订单不会返回该字段 */
    public String offTime;
    /* 下车站点名称，未支付订单不会返回该字段 */
    public String offStationName;
    /* 本车票在行程里展示的状态描述 */
    public String statusDesc;
    /* 行程状态（1支付2退款成功3退款中4退款失败、5余票退款中6余票退款成功7余票退款失败9失效10已出行) */
    public int status;
    /* 车票ID */
    public long ticketId;
    /* 乘客人数 */
    public int passengerNum;
    /* 行程发车时间 */
    public String departTimeStr;
    /* 是否展示下方虚线，默认true显示，1没有/已失效 2有 3没有/已完成 */
    public boolean isShowLine = true;
    /* 行程种类:1班车，2接送机，3其他 */
    public int type;
    /* 业务类型:1为通勤，其它为其他业务，非通勤不加入3小时内 */
    public int bizType;

    public String bizTypeDesc;

    /**
     * ETA预约状态：0-未预约，1-已预约
     */
    public int reservedStatus;
}
