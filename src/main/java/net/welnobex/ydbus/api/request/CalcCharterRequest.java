/*
 * Collects the inputs for a charter calculation as strings through setters: start time, people
 * count, bus count, days, charter type, and start and end coordinates.
 */
package net.welnobex.ydbus.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.ydbus.api.BaseRequest;

public class CalcCharterRequest extends BaseRequest {

    /**
     * There is no constructor that takes values, so each field stays null until its setter runs;
     * callers must set every field they need.
     */
    @Expose
    @SerializedName("start_time")
    public String startTime;

    @Expose
    @SerializedName("people_num")
    public String peopleNum;

    @Expose
    @SerializedName("bus_num")
    public String busNum;

    @Expose
    @SerializedName("days")
    public String dayCount;

    @Expose
    @SerializedName("charter_type")
    public String charterType;

    /**
     * Coordinates are strings here, unlike the doubles in ApplyNewRouteRequest, so the caller
     * controls their format and precision: "22.5431" is stored exactly as given.
     */
    @Expose
    @SerializedName("start_point_lat")
    public String startLat;

    @Expose
    @SerializedName("start_point_lng")
    public String startLng;

    @Expose
    @SerializedName("end_point_lat")
    public String endLat;

    @Expose
    @SerializedName("end_point_lng")
    public String endLng;

    public void setPeopleNum(String peopleNum) {
        this.peopleNum = peopleNum;
    }

    public void setBusNum(String busNum) {
        this.busNum = busNum;
    }

    public void setDayCount(String dayCount) {
        this.dayCount = dayCount;
    }

    public void setCharterType(String charterType) {
        this.charterType = charterType;
    }

    public void setStartLat(String startLat) {
        this.startLat = startLat;
    }

    public void setStartLng(String startLng) {
        this.startLng = startLng;
    }

    public void setEndLat(String endLat) {
        this.endLat = endLat;
    }

    public void setEndLng(String endLng) {
        this.endLng = endLng;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
