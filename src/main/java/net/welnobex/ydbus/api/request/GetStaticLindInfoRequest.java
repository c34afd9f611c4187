/*
 * Request for a line's static info by direction and line id, with cross-line and out-of-service
 * flags; two constructors choose whether the flags are given.
 */
package net.welnobex.ydbus.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.ydbus.api.BaseElecRequest;

public class GetStaticLindInfoRequest extends BaseElecRequest {
    /**
     * The flags keep their default false here, and as primitives they are always written, never
     * omitted.
     */
    public GetStaticLindInfoRequest(String direction, String lineId) {
        this.direction = direction;
        this.lineId = lineId;
    }
    public GetStaticLindInfoRequest(String direction, String lineId, boolean isTransBus, boolean isParkBus) {
        this.direction = direction;
        this.lineId = lineId;
        this.isTransBus = isTransBus;
        this.isParkBus = isParkBus;
    }
    @Expose
    public String direction;
    @Expose
    @SerializedName("line_id")
    public String lineId;
    @Expose
    @SerializedName("isTransBus")
    public boolean isTransBus;
    @Expose
    @SerializedName("isParkBus")
    public boolean isParkBus;
}
