package net.welnobex.ydbus.bean;

import java.util.List;

import net.welnobex.ydbus.bean.localbean.BaseBean;
import net.welnobex.ydbus.bean.shuttlebus.ShuttlePassenger;

public class HomeRecommedBean extends BaseBean {
    public int bizType; // number	否	业务类型
    public String bizTypeDesc; // string	否	业务类型描述
    /**
     * busArrive is an int 0/1 flag, not a boolean.
     */
    public int busArrive; // number	否	是否到站乘车提醒：0-否 1-是
    public String busNo; // string	否	车牌号
    /**
     * The check flags and reallameCheck are boxed Integer, so they can be null. Unboxing a null
     * one throws NullPointerException.
     */
    public Integer checkFace; // number	否	人脸识别码验证
    public Integer checkIcNfc; // number	否	刷卡验证
    public Integer checkPassengerQrCode; // number
    // 班车二维码验证
    public int checkTicketType; // number	否	班车检票方式
    public String lineCode; // string	否	班车线路序号
    public int mode; // number	否
    // 线路类型：0-线路调度提供 1-乘客预约线路 2-专线调度提供 3-城际班
    // 4-学生专线 5-班车定制
    public String offStationName; // string	否	下车站点名称
    public String offTime; // string	否	下车时间
    public String onStationName; // string	否	上车站点名称
    public String onTime; // string	否	上车时间
    public int orderAppointment; // number	否	是否开启未来订票支持
    public int orderType; // number	否
    // 班次类型：0-调度提供班次线路 1-定制线路班次 2-专线线路班次 >=0学生线路班次(班次类型小于
    // 1000)
    // 预约班次分为只有一个类型，并且小于学生班次以及主动接单班次 3=预约转班次 999=学生线路班次 1000=主动接单班次
    public int passengerNumber; // number	否	乘客人数
    public int passengerRegistration; // number	否
    // 乘客报名(定制班车线路支持)：0-否 1-是
    public List<ShuttlePassenger> passengerResList; // array	否	乘车人列表
    public Integer reallameCheck; // number	否	实名制乘车码验证
    public int ticketId; // number	否	送票ID
    /**
     * ticketTime is the raw number, and ticketTimeDesc holds it already formatted by day. Show the
     * Desc value.
     */
    public long ticketTime; // number	否	送票时间
    public String ticketTimeDesc; // string	否	送票时间格式化(天)
    /**
     * tripStatus codes run from 0 to 6 and then jump to 100–102. No value in the gap is named.
     */
    public int tripStatus;
    //0 待接送 1-待接送 2-行程中 3-已完成 4-改签 5-已取消 6-未使用 100-已失效 101-正在预约中 102-开通失败
    public String tripStatusDesc; // string	否	状态描述

    /**
     * Omits mode, orderType, busArrive, the check flags and passengerResList, so it cannot be used
     * to compare beans.
     */
    @Override
    public String toString() {
        return "HomeRecommedBean{" +
               "bizType=" + bizType +
               ", bizTypeDesc='" + bizTypeDesc + '\'' +
               ", busNo='" + busNo + '\'' +
               ", lineCode='" + lineCode + '\'' +
               ", offStationName='" + offStationName + '\'' +
               ", offTime='" + offTime + '\'' +
               ", onStationName='" + onStationName + '\'' +
               ", onTime='" + onTime + '\'' +
               ", passengerNumber=" + passengerNumber +
               ", ticketId=" + ticketId +
               ", ticketTime=" + ticketTime +
               ", ticketTimeDesc='" + ticketTimeDesc + '\'' +
               ", tripStatusDesc='" + tripStatusDesc + '\'' +
               ", tripStatus=" + tripStatus +
               '}';
    }

}
