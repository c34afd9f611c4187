/*
 * Represents a stop on a route line as Gson maps it, with some keys renamed: lineId fills routeId
 * and stationNum fills orderBy. isSelected and isChanged add client-side state. Equality and
 * hashing use stationId, while ordering uses serialNum. The arrival time in epoch milliseconds
 * drives both the passed-station check and the formatted arrival text.
 */
package net.welnobex.model.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Random;

import net.welnobex.model.BaseModel;
import net.welnobex.model.DateTimeUtils;

public class RouteStation extends BaseModel implements Comparable<RouteStation>{
    public static final String STATION_TYPE_ON = "on";//上车
    public static final String STATION_TYPE_OFF = "off";//下车
    //站点
    @Expose
    @SerializedName("stationId")
    public String stationId;

    //站点名称
    @Expose
    @SerializedName("stationName")
    public String stationName;

    @Expose
    @SerializedName("stationTag")
    public String stationTag;

    //线路Id
    @Expose
    @SerializedName("lineId")
    public String routeId;

    //站点序号
    @Expose
    @SerializedName("stationNum")
    public String orderBy;

    //距离
    @Expose
    @SerializedName("distance")
    public String distance;//距离上一站距离

    //经度
    @Expose
    @SerializedName("longitude")
    public double stationLongitude;

    //纬度
    @Expose
    @SerializedName("latitude")
    public double stationLatitude;

    //站点类型（上车站或下车站）
    @Expose
    @SerializedName("stationType")
    public String stationType;

    //是否选中
    public boolean isSelected = false;
    //订单本来的上下车站是否已经改变
    public boolean isChanged = false;

    //地址
    @Expose
    @SerializedName("address")
    public String address;

    @Expose
    @SerializedName("stationImg")
    public String stationImg;

    /**
     * @return 测试用的数据
     */
    public static RouteStation generateRandomRouteStation(){
        // Builds a sample station with a fixed name and one of two fixed arrival stamps chosen at
        // random; stationId and serialNum stay null.
        RouteStation routeStation = new RouteStation();

        routeStation.stationName = "测试站点";


        boolean is10 = new Random().nextBoolean();

        if(is10){
            routeStation.arrivalStationTime = 1458375310000L;
        }else{
            routeStation.arrivalStationTime = 1458377110000L;
        }

        return routeStation;
    }
    //是否已过站
    public boolean isPassedStation(){
        // A station whose arrival time was never set (0) always counts as passed, because any
        // current clock reading is larger.
        return  arrivalStationTime < System.currentTimeMillis();
    }

    @Expose
    @SerializedName("arriveTime")
    public String arriveTime;

    //线站点到站时间
    @Expose
    public long arrivalStationTime;

    /**
     * Formatting is delegated to DateTimeUtils; the server string arriveTime is not used here.
     */
    public String getArrivalStationTime(){
        return  DateTimeUtils.formatArrivalStationTime(arrivalStationTime);
    }

    @Override
    public boolean equals(Object o) {

        // The same instance is equal without reading stationId.
        if(this == o){
            return true;
        }

        if(o == null || !(o instanceof RouteStation)){
            return  false;
        }

        RouteStation otherS= (RouteStation) o;
        // Only stationId decides equality, so stations that share an id but differ in selection or
        // arrival time are equal.
        return  this.stationId.equals(otherS.stationId);
    }

    @Override
    public int hashCode() {
        // Hashing follows stationId so that it agrees with equals.
        return stationId == null ? 0 : stationId.hashCode();
    }

    @Override
    public int compareTo(RouteStation another) {
        try{
            // serialNum is an Integer. Stations without serialNum sort after those with one.
            // A null argument throws and is caught, so it compares as -1.
            if (this.serialNum == null || another.serialNum == null) {
                if (this.serialNum == null) {
                    return another.serialNum == null ? 0 : 1;
                }
                return -1;
            }
            // Both Integers unbox for the subtraction; serial 3 against 5 gives -2, which places
            // this station first.
            return this.serialNum - another.serialNum;
        }catch (Exception e){
            return -1;
        }
    }

    /**
     * The boxed type lets an absent serialNum key stay null instead of defaulting to 0.
     */
    @Expose
    @SerializedName("serialNum")
    public Integer serialNum;
}
