/*
 * Gathers a line id, a direction and a waiting station id, with transfer and park flags, into a
 * BaseElecRequest that Gson serializes under the annotated keys.
 */
package net.welnobex.ydbus.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.ydbus.api.BaseElecRequest;

public class ListLineBusRequest extends BaseElecRequest {
    @Expose
    @SerializedName("direction")
    public String direction;
    @Expose
    @SerializedName("line_id")
    public String lineId;
    /**
     * The Java name differs from the wire key, so this value goes out as wait_sta_id.
     */
    @Expose
    @SerializedName("wait_sta_id")
    public String waitStationId;


    @SerializedName("isTransBus")
    @Expose
    public boolean isTransBus;
    @SerializedName("isParkBus")
    @Expose
    public boolean isParkBus;

    /**
     * Arguments come in the order direction, line id, station; the two flags keep their default
     * false.
     */
    public ListLineBusRequest(String direction, String lineId, String waitStationId) {
        this.direction = direction;
        this.lineId = lineId;
        this.waitStationId = waitStationId;
    }

    public ListLineBusRequest(String direction, String lineId, String waitStationId, boolean isTransBus, boolean isParkBus) {
        this.direction = direction;
        this.lineId = lineId;
        this.waitStationId = waitStationId;
        this.isTransBus = isTransBus;
        this.isParkBus = isParkBus;
    }
}
