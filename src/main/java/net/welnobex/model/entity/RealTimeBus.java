/*
 * Carries one bus's real-time position, its distance and time estimates, and a crowding code with
 * its label, as Gson maps them. SerializedName ties the server's snake_case keys to these fields.
 * getStationIndex turns the raw position index into a single string and falls back to "-1" when it
 * is absent.
 */
package net.welnobex.model.entity;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.model.BaseModel;

/**
 * 公交车时间
 */
public class RealTimeBus extends BaseModel {

    @SerializedName("delay_time")
    @Expose
    public int delayTime;

    @SerializedName("dis_by_metre")
    @Expose
    public double distance;
    /**
     * 车辆ID
     */
    @SerializedName("bus_id")
    @Expose
    public String busId;

    /**
     * distanceTime is filled from the time_cost key, not from a key named after the field.
     */
    @SerializedName("time_cost")
    @Expose
    public int distanceTime;

    /**
     * 到达预计时长
     */
    @SerializedName("predict_time")
    @Expose
    public String predictTime;

    @SerializedName("order")
    @Expose
    public int order;

    @SerializedName("dis_by_sta_count")
    @Expose
    public int distanceStations;

    @SerializedName("pos_by_sta_index")
    @Expose
    public String currentStationIndex;

    @SerializedName("pos_by_sta_name")
    @Expose
    public String currentStationName;
    /**
     * 下一站名称
     */
    @SerializedName("next_station")
    @Expose
    public String nextStationName;

    @Expose
    public double lng;

    @Expose
    public double lat;

    @SerializedName("gps_time")
    @Expose
    public String gpsTime;

    /**
     * 拥挤程度编码,编码对应的拥挤程度描述
     */
    @SerializedName("bus_capacity_label")
    @Expose
    public String busCapacityLabel;

    /**
     * 拥挤程度编码,编码对应的拥挤程度描述
     */
    @SerializedName("bus_capacity_label_level")
    @Expose
    public int busCapacityLevel;

    /**
     * bus_capacity_code 0 无人    1 有空位    2 有座位  3 无座位    6 拥挤
     */
    @SerializedName("bus_capacity_code")
    @Expose
    public String busCapacityCode;

    /**
     * bus_capacity_code 0 无人    1 有空位    2 有座位  3 无座位    6 拥挤
     */
    @SerializedName("bus_capacity_code_desc")
    @Expose
    public String busCapacityCodeDesc;

    /**
     * A null or empty index gives "-1". A value containing ">" keeps the text before the first ">"
     * and appends "-5", so "3>4" becomes "3-5". Any other value is returned unchanged.
     */
    public String getStationIndex() {
        if(!TextUtils.isEmpty(currentStationIndex)){
            if(currentStationIndex.contains(">")){
                String four = currentStationIndex.substring(0, currentStationIndex.indexOf(">")) + "-5";
                return four;
            }else{
                return currentStationIndex;
            }
        }else{
            return "-1";
        }
    }
}
