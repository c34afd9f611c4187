/*
 * Sends a single line id under the JSON key line_id; the constructor is the only place in this
 * class that sets it.
 */
package net.welnobex.ydbus.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.ydbus.api.BaseRequest;

public class GetEventImageRequest extends BaseRequest {
    public GetEventImageRequest(String lineId) {
        this.lineId = lineId;
    }
    @Expose
    @SerializedName("line_id")
    public String lineId;
}
