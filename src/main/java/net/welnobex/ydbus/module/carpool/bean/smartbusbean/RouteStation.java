/*
 * Holds one station on a route as parsed from server JSON, plus client-only fields for selection
 * and change tracking. Stations are equal and hash by id alone and sort by serialNum through
 * compareTo. isPassedStation compares the arrival timestamp with the device clock to tell whether
 * the station's arrival time is already past.
 */
package net.welnobex.ydbus.module.carpool.bean.smartbusbean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Random;

import net.welnobex.ydbus.module.carpool.bean.localbean.BaseModel;
import net.welnobex.ydbus.module.carpool.utils.DateTimeUtils;

/**
 * 路线站点对象，在路线规划，加入路线等模块都涉及到此对象
 */
public class RouteStation extends BaseModel implements Comparable<RouteStation>{
    public final static int TYPE_ON_STATION = 1;
    public final static int TYPE_OFF_STATION = 2;
    public final static String STATION_TYPE_ON = "on";
    public final static String STATION_TYPE_OFF = "off";

    @Expose
    public String id;
    @Expose
    @SerializedName("lineId")
    public String routeId;

    @Expose
    @SerializedName("stationName")
    public String stationName;

    @Expose
    @SerializedName("address")
    public String address;

    @Expose
    @SerializedName("stationNum")
    public String orderBy;

    @Expose
    @SerializedName("serialNum")
    public Integer serialNum;

    @Expose
    @SerializedName("arriveTime")
    public String arriveTime;

    @Expose
    @SerializedName("distance")
    public String distance;

    @Expose
    @SerializedName("stationImg")
    public String stationImg;

    @Expose
    @SerializedName("latitude")
    public double stationLatitude;

    @Expose
    @SerializedName("longitude")
    public double stationLongitude;

    // no need to sync with server
    public int stationId;
    public String stationTag;
    public int stationType;

    // logic var
    public boolean isSelected = false;

    //标记站点数据是否变更的标志，为true表示数据变更，为false表示数据未发生变更
    public boolean isChanged = true;

    @Expose
    public long arrivalStationTime;  //格式 1458375310000

    public String arrivalTime; //到达的时间

    /**
     * Builds a station that has only a fixed name and an arrivalStationTime. The time is picked at
     * random between two epoch-millisecond values that are 1,800,000 ms (30 minutes) apart, and
     * every other field keeps its default.
     */
    public static RouteStation generateRandomRouteStation() {
        RouteStation routeStation = new RouteStation();
        routeStation.stationName = "测试站点";
        routeStation.arrivalStationTime = new Random().nextBoolean() ? 1458375310000L : 1458377110000L;
        return routeStation;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        if (!(o instanceof  RouteStation)) return false;

        RouteStation another = (RouteStation) o;
        // Equality rests on id alone. Two stations with the same id are equal even when their
        // names or coordinates differ, and two stations with a null id are equal to each other.
        return this.id == null ? another.id == null : this.id.equals(another.id);
    }

    public String getArrivalStationTime() {
        return DateTimeUtils.formatArrivalStationTime(arrivalStationTime);
    }

    public int hashCode() {
        // Returns 0 for a null id, so stations that equals treats as equal get the same hash,
        // including two with a null id.
        return id == null ? 0 : id.hashCode();
    }


    public boolean isPassedStation() {
        long localTime = System.currentTimeMillis();
        // A station whose arrivalStationTime was never set stays at 0, so it always counts as
        // passed.
        return arrivalStationTime < localTime;
    }

    @Override
    public int compareTo(RouteStation another) {
        // Orders by serialNum, ascending. Stations without a serialNum sort after those with one.
        if (this.serialNum == null || another.serialNum == null) {
            return this.serialNum == another.serialNum ? 0 : (this.serialNum == null ? 1 : -1);
        }
        int value = 0;
        try {
            int serialNum = this.serialNum;
            int anotherNum = another.serialNum;
            // The sign of the difference gives the order. For example, 3 against 5 gives -2, which
            // places this station first.
            value = serialNum - anotherNum;

        } catch (Exception e) {
            value = -1;
        }
        return value;
    }
}
