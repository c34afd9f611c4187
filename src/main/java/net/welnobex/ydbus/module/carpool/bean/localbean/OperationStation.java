/*
 * Plain data holder for one boarding or alighting stop: its key stationId, arrival date and time,
 * lng/lat coordinates, walking distance and route, remaining time, and the public station or
 * flexible point it wraps.
 */
package net.welnobex.ydbus.module.carpool.bean.localbean;

import net.welnobex.ydbus.module.carpool.bean.apibean.CitypoolPoint;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;

public class OperationStation extends BaseModel {
    public String type; //type 0=>下车点 1=>上车点
    public int stationId; //stationid对应OperationConfig的stationId，当做站点的唯一标识
    public String stationName;
    public String arriveDate;
    public String arriveTime;
    public double lng;
    public double lat;
    public int distance;
    public String walkRoute;
    public long leftTime;
    public boolean isStationRemind;     //是否设置补位提醒

    public Station station;     //公共站点
    public CitypoolPoint point; //灵活上下车点
}
