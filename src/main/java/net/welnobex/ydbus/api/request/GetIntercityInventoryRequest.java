/*
 * Asks for intercity inventory by user, route and date; all three are Strings passed straight
 * through, so the date goes out in whatever format the caller gives, and the route id is written
 * as line_intercity_id.
 */
package net.welnobex.ydbus.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.ydbus.api.BaseRequest;

public class GetIntercityInventoryRequest extends BaseRequest {
    public GetIntercityInventoryRequest(String userId,String routeId,String date) {
        this.userId  = userId;
        this.routeId = routeId;
        this.date    = date;
    }
    @Expose
    @SerializedName("user_id")
    public String userId;
    @Expose
    @SerializedName("line_intercity_id")
    public String routeId;
    @Expose
    @SerializedName("date")
    public String date;
}
