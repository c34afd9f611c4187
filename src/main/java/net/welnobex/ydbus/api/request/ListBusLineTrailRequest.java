/*
 * Names a line and a direction, with two bus-kind flags, as a BaseElecRequest serialized by Gson.
 */
package net.welnobex.ydbus.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.ydbus.api.BaseElecRequest;

public class ListBusLineTrailRequest extends BaseElecRequest {
    @Expose
    @SerializedName("line_id")
    public String lineId;
    /**
     * Has no SerializedName, so Gson writes it under its own field name, direction.
     */
    @Expose
    public String direction;

    @Expose
    @SerializedName("isTransBus")
    public boolean isTransBus;
    @Expose
    @SerializedName("isParkBus")
    public boolean isParkBus;

    /**
     * Both flags stay false with this form; only the four-argument constructor sets them.
     */
    public ListBusLineTrailRequest(String lineId, String direction) {
        this.lineId = lineId;
        this.direction = direction;
    }

    public ListBusLineTrailRequest(String lineId, String direction, boolean isTransBus, boolean isParkBus) {
        this.lineId = lineId;
        this.direction = direction;
        this.isTransBus = isTransBus;
        this.isParkBus = isParkBus;
    }
}
