/*
 * Describes a bus line and its schedule: number and name, start and end stations, start and
 * arrival times, duration, mileage, prices, boarding and alighting station lists, inventory and
 * multi-select flags.
 */
package net.welnobex.ydbus.module.carpool.bean.schoolbus;

import java.util.List;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;
import net.welnobex.ydbus.module.carpool.bean.smartbusbean.RouteStation;

public class LineDetail extends BaseBean {
    public int id;
    public int lineId;
    public String lineNo;
    public String startStationName;
    public String endStationName;
    public int onStationId;
    public int offStationId;
    public String startTime;
    public int timeCost;
    public int mileage;
    public String lineName;
    public double oncePrice;
    public double onceTicketPrice;
    public int lineType;//线路类型
    public List<RouteStation> onStationList;
    public List<RouteStation> offStationList;
    public int defaultInventory;
    public boolean canMultiSelectCount;
    public boolean canMultiSelectDate;
    public int bizType;
    public String lineTag;
    public String arrivalTime;

    /**
     * Starts at 0, the regular-line value, until set otherwise; startStationId and endStationId
     * below belong to the custom mode.
     */
    public int lineMode=0;// 0 班线  1 定制
    public int startStationId;// 定制出发站ID
    public int endStationId;// 定制结束站ID

    public static final String TYPE_HOME = "home";//上学
    public static final String TYPE_SCHOOL = "school";//放学

}
