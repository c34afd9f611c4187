/*
 * Holds a station id and name, plus a transfer flag, as a BaseElecRequest whose fields Gson
 * serializes under the keys named in the annotations.
 */
package net.welnobex.ydbus.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.ydbus.api.BaseElecRequest;

public class LikeStationRequest extends BaseElecRequest {
    @SerializedName("isTransBus")
    @Expose
    public boolean isTransBus;

    @SerializedName("station_id")
    @Expose
    public String stationId;
    @SerializedName("station_name")
    @Expose
    public String stationName;

    /**
     * Leaves isTransBus at its default false, so only the three-argument form can send true.
     */
    public LikeStationRequest(String stationId, String stationName) {
        this.stationId = stationId;
        this.stationName = stationName;
    }

    public LikeStationRequest(String stationId, String stationName, boolean isTransBus) {
        this.stationId = stationId;
        this.stationName = stationName;
        this.isTransBus = isTransBus;
    }
}
