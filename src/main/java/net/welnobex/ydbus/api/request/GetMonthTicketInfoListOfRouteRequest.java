/*
 * Request sending a user id and a route id under user_id and line_id.
 */
package net.welnobex.ydbus.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.ydbus.api.BaseRequest;

public class GetMonthTicketInfoListOfRouteRequest extends BaseRequest {
    public GetMonthTicketInfoListOfRouteRequest(String userId, String routeId) {
        this.userId = userId;
        this.routeId = routeId;
    }
    @Expose
    @SerializedName("user_id")
    public String userId;
    @Expose
    @SerializedName("line_id")
    public String routeId;
    /**
     * Not set by the constructor, so it stays null unless a caller assigns it, and Gson by default
     * leaves null fields out.
     */
    @Expose
    @SerializedName("seq")
    public String seq;
}
