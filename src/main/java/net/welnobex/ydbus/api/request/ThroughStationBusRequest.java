/*
 * Asks about one station, with a position and two bus-kind flags, sent as a BaseElecRequest under
 * the annotated keys.
 */
package net.welnobex.ydbus.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.ydbus.api.BaseElecRequest;

public class ThroughStationBusRequest extends BaseElecRequest {
    @SerializedName("station_id")
    @Expose
    public String stationId;
    @SerializedName("isTransBus")
    @Expose
    public boolean isTransBus;
    @SerializedName("isParkBus")
    @Expose
    public boolean isParkBus;
    @SerializedName("lat")
    @Expose
    public double lat;
    @SerializedName("lng")
    @Expose
    public double lng;

    /**
     * Every field comes from the constructor; lat and lng stay doubles, unlike the string
     * coordinates in OpenTicketRequest.
     */
    public ThroughStationBusRequest(String stationId, boolean isTransBus, boolean isParkBus, double lat, double lng) {
        this.stationId = stationId;
        this.isTransBus = isTransBus;
        this.isParkBus = isParkBus;
        this.lat = lat;
        this.lng = lng;
    }
}
