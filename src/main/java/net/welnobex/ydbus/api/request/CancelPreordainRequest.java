package net.welnobex.ydbus.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.ydbus.api.BaseRequest;

public class CancelPreordainRequest extends BaseRequest {
    @Expose
    @SerializedName("order_id")
    public String orderId;

    @Expose
    @SerializedName("user_id")
    public String userId;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
