/*
 * Carries the user id and order id sent by OrderModel's two cancelOrder overloads: one builds this
 * request from UserKeeper, the other receives it ready-made.
 */
package net.welnobex.ydbus.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.ydbus.api.BaseRequest;

public class CancelOrderRequest extends BaseRequest {

    @Expose
    @SerializedName("user_id")
    public String userId;

    @Expose
    @SerializedName("order_id")
    public String orderId;

    public CancelOrderRequest(String userId, String orderId) {
        this.userId = userId;
        this.orderId = orderId;
    }

}
