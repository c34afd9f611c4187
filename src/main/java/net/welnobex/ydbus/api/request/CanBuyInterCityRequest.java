/*
 * Carries an intercity route id and a user id. routeID is serialized under line_intercity_id, a
 * different key from the line_id used by other requests.
 */
package net.welnobex.ydbus.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.ydbus.api.BaseRequest;

public class CanBuyInterCityRequest extends BaseRequest {

    @SerializedName("line_intercity_id")
    @Expose
    public String routeID;

    @SerializedName("user_id")
    @Expose
    public String userId;

    public CanBuyInterCityRequest(String routeID,
                                  String userId) {
        this.routeID = routeID;
        this.userId = userId;
    }
}
