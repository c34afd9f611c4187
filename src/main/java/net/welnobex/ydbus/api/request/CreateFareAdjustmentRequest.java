package net.welnobex.ydbus.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.ydbus.api.BaseRequest;

public class CreateFareAdjustmentRequest extends BaseRequest {
    @Expose
    @SerializedName("user_id")
    public String userId;

    @Expose
    @SerializedName("order_id")
    public String orderId;

    @Expose
    @SerializedName("payment_type")
    public String paymentType;

    @Expose
    @SerializedName("create_ip")
    public String createIp;

    @Expose
    @SerializedName("version")
    public String version;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public void setCreateIp(String createIp) {
        this.createIp = createIp;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
