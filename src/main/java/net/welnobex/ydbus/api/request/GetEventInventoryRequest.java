/*
 * Request pairing a user id with a route id; routeId is written under the key events_line_id, not
 * under line_id as in other requests of this package.
 */
package net.welnobex.ydbus.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.ydbus.api.BaseRequest;

public class GetEventInventoryRequest extends BaseRequest {
    public GetEventInventoryRequest(String userId, String routeId) {
        this.userId = userId;
        this.routeId = routeId;
    }

    @Expose
    @SerializedName("user_id")
    public String userId;

    @Expose
    @SerializedName("events_line_id")
    public String routeId;
}
