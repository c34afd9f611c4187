/*
 * Carries the order id, user id, payment type, user coupon id and client IP for an order payment,
 * plus a version string fixed by the constructor.
 */
package net.welnobex.ydbus.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.ydbus.api.BaseRequest;

public class ApplyOrderPaymentRequest extends BaseRequest {

    @Expose
    @SerializedName("order_id")
    public String orderId;

    @Expose
    @SerializedName("user_id")
    public String userId;

    @Expose
    @SerializedName("payment_type")
    public String paymentType;

    @Expose
    @SerializedName("user_coupon_id")
    public String couponId;

    @Expose
    @SerializedName("create_ip")
    public String createIP;

    @Expose
    @SerializedName("version")
    public String version;

    public ApplyOrderPaymentRequest(String orderId,
                                    String userId,
                                    String paymentType,
                                    String couponId,
                                    String createIP) {
        this.orderId = orderId;
        this.userId = userId;
        this.paymentType = paymentType;
        this.couponId = couponId;
        this.createIP = createIP;
        // Always set to this literal, which is the same one OrderModel.applyFareAdjustmentPayment
        // puts on its request; callers cannot pass their own version.
        this.version = "6.0.41";
    }

}
