/*
 * Holds the full detail of one on-demand line: identity, city, booking limits, fare, routes,
 * length and time, terminal names, its stops and the track points of its path.
 */
package net.welnobex.ydbus.bean.apibean.appoint;

import java.util.List;

import net.welnobex.ydbus.bean.apibean.shuttle.LinePoint;
import net.welnobex.ydbus.bean.localbean.BaseBean;

public class AppointLineDetailBean extends BaseBean {

    /**
     * Boxed Integer, unlike the primitive int fields below, which read 0 when absent.
     */
    public Integer id;

    /**
     * 线路名
     */
    public String lineName;
    /**
     * 约车城市ID
     */
    public int cityId;
    /**
     * 创建时间
     */
    public long ctime;
    /**
     * 已收藏为1，未收藏为0，查详情不传。
     */
    public int isCollect;
    public String lineId;
    public int offStopType;
    public int onStopType;
    /**
     * 最大提前约车天数
     */
    public int maxAppointDays;
    /**
     * 数据是否已经被删除，0为未删除
     */
    public int isDeleted;
    public int ticketPrice;
    /**
     * 该线路路由，多个路由用逗号隔开
     */
    public String route;
    public Integer maxPassenger;
    /**
     * 线路全长，单位为千米
     */
    public String kilometre;
    public String totalTime;
    public String startTime;
    /**
     * 线路终点站名称
     */
    public String endStation;

    public String startStation;

    public String endTime;

    public Integer nextId;

    public List<AppointLineStop> stopList;

    public List<LinePoint> trackPointVos;

}
