package net.welnobex.ydbus.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.ydbus.api.BaseRequest;

/**
 * Lines recommended for the user around a starting point.
 */
public class GetSuggestRoutesRequest extends BaseRequest {
    @Expose
    @SerializedName("user_id")
    public String userId;

    @Expose
    @SerializedName("lat")
    public double originLat;

    @Expose
    @SerializedName("lng")
    public double originLng;

    public GetSuggestRoutesRequest(String userId, double originLat, double originLng) {
        this.userId = userId;
        this.originLat = originLat;
        this.originLng = originLng;
    }
}
