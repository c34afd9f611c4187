/*
 * Holds a user id and an order id, sent under user_id and order_id, as BaseRequest parameters.
 */
package net.welnobex.ydbus.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.ydbus.api.BaseRequest;

public class RefundTicketInfoRequest extends BaseRequest{
    @SerializedName("user_id")
    @Expose
    public String userId;
    @SerializedName("order_id")
    @Expose
    public String orderId;

    /**
     * Argument order matches field order: user id, then order id.
     */
    public RefundTicketInfoRequest(String userId,String orderId){
        this.userId = userId;
        this.orderId = orderId;
    }
}
