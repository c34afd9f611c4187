/*
 * Carries three string ids (user, user coupon and order) under the keys user_id, user_coupon_id
 * and order_id. The field couponId maps to user_coupon_id, not coupon_id.
 */
package net.welnobex.ydbus.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.ydbus.api.BaseRequest;

public class ApplyCouponRequest extends BaseRequest{

    @Expose
    @SerializedName("user_id")
    public String userId;

    @Expose
    @SerializedName("user_coupon_id")
    public String couponId;

    @Expose
    @SerializedName("order_id")
    public String orderId;

    public ApplyCouponRequest(String userId, String couponId, String orderId) {
        this.userId = userId;
        this.couponId = couponId;
        this.orderId = orderId;
    }
}
