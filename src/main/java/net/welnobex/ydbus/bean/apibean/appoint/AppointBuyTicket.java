/*
 * Describes a bookable on-demand line as listed for purchase: city, operator, route and direction,
 * booking limits, fare in fen, running hours, length and its stops.
 */
package net.welnobex.ydbus.bean.apibean.appoint;

import java.util.List;

import net.welnobex.ydbus.bean.localbean.BaseBean;

public class AppointBuyTicket extends BaseBean {
    /**
     * A primitive long, so an absent id reads as 0, while lineId and nextId behave the same way.
     */
    public long id;
    public String ctime;
    public String modifier;
    public String mtime;
    /**
     * Boxed, like the other Integer fields here, so a missing value reads as null rather than 0.
     */
    public Integer isDeleted;
    /**
     * 约车城市ID
     */
    public Integer cityId;
    /**
     * 公共交通公司ID
     */
    public Integer companyId;
    /**
     * 公共交通公司名称
     */
    public String companyName;
    /**
     * 约的班次对应的线路ID
     */
    public long lineId;
    /**
     * 线路方向字符串
     */
    public String lineDirectionStr;
    /**
     * 最大提前约车天数
     */
    public Integer maxAppointDays;
    /**
     * 最大可预约乘客个数
     */
    public Integer maxPassenger;
    /**
     * 停靠点快捷可选类型，0为上客点，1为下客点，2为上下客点
     */
    public Integer stopType;
    /**
     * 票面价格，单位：分
     */
    public Integer ticketPrice;
    /**
     * 是否收藏
     */
    public Integer isCollect;
    /**
     * 上次点击查询ID
     */
    public long nextId;
    /**
     * 线路名称
     */
    public String lineName;
    /**
     * 线路路由
     */
    public long route;
    /**
     * 起点站名称
     */
    public String startStation;
    /**
     * 终点站名称
     */
    public String endStation;
    /**
     * 线路行车时间（包含站点等待停靠时间），单位为秒数，0为未匹配到
     */
    public String totalTime;
    /**
     * 发车间隔时间（分钟）
     */
    public Integer departureInterval;
    /**
     * 行车结束时间（HH:mm）
     */
    public String endTime;
    /**
     * 行车开始时间（HH:mm）
     */
    public String startTime;

    /**
     * Boxed Double, so it stays null when no distance is sent.
     */
    public Double toDistance;
    //总站点列表（站点表）
    public List<AppointBuyStop> stopList;
    /**
     * Boxed, so null means no length was sent.
     */
    public Integer kilometre;//线路全长
}
