/*
 * Request pairing a user id with a route id, written under user_id and line_id; both come from the
 * constructor.
 */
package net.welnobex.ydbus.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.ydbus.api.BaseRequest;

public class GetTimeTicketInfoListOfRouteRequest extends BaseRequest {
    public GetTimeTicketInfoListOfRouteRequest(String userId, String routeId) {
        this.userId = userId;
        this.routeId = routeId;
    }
    @Expose
    @SerializedName("user_id")
    public String userId;
    @Expose
    @SerializedName("line_id")
    public String routeId;
}
