/*
 * Carries a user id and a route id, all set in the constructor. routeId is serialized under the
 * key line_id, so the field name and the key differ.
 */
package net.welnobex.ydbus.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.ydbus.api.BaseRequest;

public class ApplyCrowdfundingRouteRequest extends BaseRequest {

    @Expose
    @SerializedName("user_id")
    public String userId;

    @Expose
    @SerializedName("line_id")
    public String routeId;

    public ApplyCrowdfundingRouteRequest(String userId, String routeId) {
        this.userId = userId;
        this.routeId = routeId;
    }
}
