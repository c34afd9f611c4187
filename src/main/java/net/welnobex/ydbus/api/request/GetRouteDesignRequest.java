/*
 * Request for a route between a start and an end point, each given as latitude, longitude and name
 * Strings, plus a cross-line flag. Fields are filled through the six-argument constructor, the
 * setters, or both.
 */
package net.welnobex.ydbus.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.ydbus.api.BaseElecRequest;

public class GetRouteDesignRequest extends BaseElecRequest {
    /**
     * Leaves every String field null and isTransBus false for the setters to fill afterwards.
     */
    public GetRouteDesignRequest() {
    }

    /**
     * Arguments run end point first, then start point: endLat, endLng, startLat, startLng, then
     * endName, startName; swapping them puts the start coordinates into the end fields.
     */
    public GetRouteDesignRequest(String endLat, String endLng, String startLat, String startLng, String endName, String startName) {
        this.endLat = endLat;
        this.endLng = endLng;
        this.startLat = startLat;
        this.startLng = startLng;
        this.endName = endName;
        this.startName = startName;
    }

    @Expose
    @SerializedName("end_lat")
    public String endLat;
    @Expose
    @SerializedName("end_lng")
    public String endLng;
    @Expose
    @SerializedName("start_lat")
    public String startLat;
    @Expose
    @SerializedName("start_lng")
    public String startLng;
    @Expose
    @SerializedName("end_name")
    public String endName;
    @Expose
    @SerializedName("start_name")
    public String startName;
    /**
     * Neither constructor sets this, so it stays false unless setTransBus is called.
     */
    @Expose
    @SerializedName("isTransBus")
    public boolean isTransBus;

    public void setEndLat(String endLat) {
        this.endLat = endLat;
    }

    public void setEndLng(String endLng) {
        this.endLng = endLng;
    }

    public void setEndName(String endName) {
        this.endName = endName;
    }

    public void setStartLat(String startLat) {
        this.startLat = startLat;
    }

    public void setStartLng(String startLng) {
        this.startLng = startLng;
    }

    public void setStartName(String startName) {
        this.startName = startName;
    }

    public void setTransBus(boolean transBus) {
        isTransBus = transBus;
    }
}
