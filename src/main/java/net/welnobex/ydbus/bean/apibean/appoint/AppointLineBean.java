/*
 * Describes one on-demand line result row: fare in fen, nearest stop distances in metres, running
 * hours, line names, live departure info and recommended or terminal stops.
 */
package net.welnobex.ydbus.bean.apibean.appoint;

import com.mdroid.lib.recyclerview.MultipleEntity;

import net.welnobex.ydbus.bean.apibean.shuttle.EtaLineInfo;
import net.welnobex.ydbus.bean.localbean.BaseBean;
import net.welnobex.ydbus.utils.NumberUtils;

public class AppointLineBean extends BaseBean implements MultipleEntity {
    public Integer price;//票面价格，单位：分
    public Double nearestOffStopDistance;//下车站最近站距离，单位·米
    public Double nearestOnStopDistance;//上车站最近站距离，单位·米
    public String endTime;//行车结束时间（HH:mm）
    public String startTime;//行车开始时间（HH:mm）
    public long id;//用于查询的id
    public String lineName;//班次名
    public String endStationName;//当前班次线路终点站名称
    public String startStationName;//当前班次线路起点站名称
    public String lineId;//当前班次线路ID
    public EtaLineInfo etaInfo;//班次距离发车实时信息

    /**
     * Fixed item type 0 for multi-type lists.
     */
    @Override
    public int getItemType() {
        return 0;
    }

    /**
     * Converts the fen fare to yuan before formatting, e.g. 250 becomes 2.5; price must be
     * non-null, since it is unboxed here.
     */
    public String getPrice() {
        return NumberUtils.formatDouble2(price * 1.0d / 100);
    }

    //距离该班次最近的上车点
    public AppointStop recommendOnStop;
    //距离该班次最近的下车点 （目前只有常规班车才获取到）
    public AppointStop recommendOffStop;

    public AppointStop startStop;
    public AppointStop endStop;
}
