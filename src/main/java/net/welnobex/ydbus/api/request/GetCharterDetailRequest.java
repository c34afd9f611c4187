/*
 * Request body pairing a user id with a charter order id; the charterId field goes out under the
 * key charter_order_id, so its Java name differs from its wire name.
 */
package net.welnobex.ydbus.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.ydbus.api.BaseRequest;

public class GetCharterDetailRequest extends BaseRequest {
    public GetCharterDetailRequest(String userId, String charterId) {
        this.userId = userId;
        this.charterId = charterId;
    }
    @Expose
    @SerializedName("user_id")
    public String userId;

    @Expose
    @SerializedName("charter_order_id")
    public String charterId;
}
