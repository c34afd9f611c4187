/*
 * Groups a start date with its shift timetable and the stations those shifts share.
 */
package net.welnobex.ydbus.module.carpool.bean.smartbusbean;

import java.util.List;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;

/**
 * 次票中在获取的港点相投的线路
 *
 *
 */
public class TimeLinePlan extends BaseBean {
    public String startTime;//开班日期
    public List<LinePlan> linePlanList;//开班时刻表
    public List<RouteStation> stationList;
}
