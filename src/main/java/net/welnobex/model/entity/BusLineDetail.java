/*
 * A Gson model of one direction of a bus line, also used for saved favorites. Server fields come
 * from the snake_case keys, while localSaveId, favoriteType and the wait-station fields are filled
 * locally. getLineIdWithDir and getLocalSaveId both build keys from lineId and direction, so those
 * two fields must be set before either is called. getLocalSaveId caches its first result.
 */
package net.welnobex.model.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.welnobex.model.BaseModel;
import net.welnobex.model.db.BusLineDB;

/**
 * {            车辆集团
 * "org":"1",           500  ->  sz, 其余->gd
 * "line_id":"18800",      线路id   busStationListStr
 * "line_name":"KPI->香蜜湖",线路
 * "direction":"02",
 *    01: 往正向(从始至终、上行)
 *        02：反向(下行，从终至始)
 *        03：环形
 *        <p>
 * "near_station_name":"天健天时雅园站-往KPI",位置信息最近站台下
 * "near_station_id":"27061",最近站点的id
 * "station_id":"17885",当前站id
 * "start_station":"KPI",始发站
 * "end_station":"香蜜湖地铁站", 终点站
 * "start_time":"08:00",
 * "end_time":"18:00",
 * "fare":"2",                票价
 * "running_mode":"控速-[32km/h]|实时公交",
 * "next_station_id":"28172",   下一站
 * "next_station_name":"免费穿梭巴士-往中科大厦",下一站
 * "station_id":"", 站点ID
 * "station_list":[],
 * "virtual_station_list":[],
 * "nearest_bus_list":[]
 * }
 **/
public class BusLineDetail extends BaseModel {

    /**
     * Direction codes from the class comment: 01 is forward and 02 is reverse; the ring code 03
     * has no constant here.
     */
    public static final String UP = "01";
    public static final String DOWN = "02";


    @Expose
    @SerializedName("org")
    public String org;
    @Expose
    @SerializedName("station_list")
    public List<BusStation> busStations;

    @Expose
    @SerializedName("line_id")
    public String lineId;

    @Expose
    @SerializedName("line_name")
    public String lineName = "";

    @Expose
    public String direction;
    @Expose
    @SerializedName("near_station_name")
    public String nearStationName;

    @Expose
    @SerializedName("near_station_id")
    public String nearStationId;


    @Expose
    @SerializedName("start_station")
    public String startStation;
    @Expose
    @SerializedName("end_station")
    public String endStation;
    @Expose
    @SerializedName("start_time")
    public String startTime;
    @Expose
    @SerializedName("end_time")
    public String endTime;
    @Expose
    @SerializedName("fare")
    public String fare;
    @Expose
    @SerializedName("running_mode")
    public String running_mode;
    @Expose
    @SerializedName("next_station_id")
    public String nextStationId;
    @Expose
    @SerializedName("next_station_name")
    public String nextStationName;
    @Expose
    @SerializedName("virtual_station_list")
    public List<BusStation> virtualBusStations;

    /**
     * 实时公交
     */
    @Expose
    @SerializedName("nearest_bus_list")
    public List<RealTimeBus> realTimeBuses;

    /**
     * 地铁
     */
    @Expose
    @SerializedName("metro_station_list")
    public List<BusStation> metroStations;

    /**
     * 收藏线路使用。key的id。用于做收藏列表的本地排序
     */
    @Expose
    public String localSaveId;

    /**
     * 收藏线路使用的。1 普通
     * 2 家    TYPE_HOME
     * 3 公司  TYPE_COMPANY
     */
    @Expose
    public int favoriteType = BusLineDB.TYPE_NONE;

    /**
     * 本地创建等车站点
     */
    @Expose
    public BusStation waitStation;

    @Expose
    public String waitStationName;

    @Expose
    public byte[] busStationListStr;

    @Expose
    public byte[] waitStationStr;


    public String getLineIdWithDir() {
        return lineId + "_" + direction;
    }

    public String getLocalSaveId() {
        // Computed once and cached. For 18800 and 02 the key is "1880002" with no separator, and
        // later changes to lineId or direction do not update it.
        if (localSaveId == null) {
            localSaveId = lineId + direction;
        }
        return localSaveId;
    }

    public String getStationStr() {
        // A start of "KPI" and an end of "Center" give "KPI-Center"; a missing station shows as
        // "null".
        return startStation + "-" + endStation;
    }
}
