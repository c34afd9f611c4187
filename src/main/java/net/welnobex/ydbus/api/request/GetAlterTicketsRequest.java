/*
 * Bundles a user id and an order id into a request written under the JSON keys user_id and
 * order_id; both are set only through the constructor.
 */
package net.welnobex.ydbus.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.ydbus.api.BaseRequest;

public class GetAlterTicketsRequest extends BaseRequest {
    public GetAlterTicketsRequest(String userId,String orderId){
        this.userId = userId;
        this.orderId = orderId;
    }
    @Expose
    @SerializedName("user_id")
    public String userId;

    @Expose
    @SerializedName("order_id")
    public String orderId;
}
