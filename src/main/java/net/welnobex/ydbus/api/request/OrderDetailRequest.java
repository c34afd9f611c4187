/*
 * Pairs an order id with a user id as BaseRequest parameters.
 */
package net.welnobex.ydbus.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.ydbus.api.BaseRequest;

public class OrderDetailRequest extends BaseRequest {
    @SerializedName("order_id")
    @Expose
    public String orderId;
    @SerializedName("user_id")
    @Expose
    public String userId;

    /**
     * Takes the user id first, though orderId is declared and assigned first.
     */
    public OrderDetailRequest(String userId,String orderId){
        this.orderId = orderId;
        this.userId = userId;
    }
}
