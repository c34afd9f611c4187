/*
 * Serializes a list of line, station and direction entries to JSON, URL-encodes it as UTF-8, and
 * stores the result as one string parameter beside two flags.
 */
package net.welnobex.ydbus.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import net.welnobex.model.GsonUtils;
import net.welnobex.ydbus.api.BaseElecRequest;

public class RealTimeBusRequest extends BaseElecRequest {
    @SerializedName("isParkBus")
    @Expose
    public boolean isParkBus;

    @SerializedName("isTransBus")
    @Expose
    public boolean isTransBus;

    @SerializedName("wait_line_list")
    @Expose
    public String waitLineListJson;

    public RealTimeBusRequest(List<RequestParamsLine> waitLines) {
        try {
            // The JSON array is percent-encoded, so brackets and quotes become escapes such as %5B
            // and %22; if the encoding is refused, the field stays null.
            this.waitLineListJson = URLEncoder.encode(GsonUtils.toJson(waitLines), "utf-8");
        } catch (UnsupportedEncodingException e) {

        }
    }

    /**
     * Each instance becomes one object in the encoded JSON array.
     */
    public static class RequestParamsLine {
        @Expose
        @SerializedName("line_id")
        public String lineID;
        @Expose
        @SerializedName("wait_station_id")
        public String waitStationId;
        @Expose
        public String direction;
    }
}
