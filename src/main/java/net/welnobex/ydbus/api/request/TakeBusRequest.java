/*
 * Describes a ride on one line as a BaseElecRequest: direction, boarding and alighting station
 * ids, a position and two bus-kind flags. It has no explicit constructor, so callers build it
 * empty and fill each field through its setter.
 */
package net.welnobex.ydbus.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.ydbus.api.BaseElecRequest;

public class TakeBusRequest extends BaseElecRequest {
    @SerializedName("direction")
    @Expose
    public String direction;
    /**
     * lat and lng are doubles that stay 0.0 until their setters run.
     */
    @SerializedName("lat")
    @Expose
    public double lat;
    @SerializedName("line_id")
    @Expose

    public String lineId;
    @SerializedName("lng")
    @Expose
    public double lng;
    @SerializedName("off_station_id")
    @Expose
    public String offStationId;
    @SerializedName("on_station_id")
    @Expose
    public String onStationId;
    @SerializedName("isParkBus")
    @Expose
    public boolean isParkBus;
    @SerializedName("isTransBus")
    @Expose
    public boolean isTransBus;
    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setOffStationId(String offStationId) {
        this.offStationId = offStationId;
    }

    public void setOnStationId(String onStationId) {
        this.onStationId = onStationId;
    }

    /**
     * Writes isParkBus; the setter name drops the is prefix, while the JSON key keeps isParkBus.
     */
    public void setParkBus(boolean parkBus) {
        isParkBus = parkBus;
    }

    public void setTransBus(boolean transBus) {
        isTransBus = transBus;
    }
}
