/*
 * Request for the coupons a user can apply on a line; totalPrice is a String written under
 * total_fee, so the amount keeps whatever format the caller passes.
 */
package net.welnobex.ydbus.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.ydbus.api.BaseRequest;

public class GetUserUsableCouponsRequest extends BaseRequest {
    public GetUserUsableCouponsRequest(String userId, String lineId, String totalPrice) {
        this.userId = userId;
        this.lineId = lineId;
        this.totalPrice = totalPrice;
    }

    @Expose
    @SerializedName("user_id")
    public String userId;
    @Expose
    @SerializedName("line_id")
    public String lineId;
    @Expose
    @SerializedName("total_fee")
    public String totalPrice;
}
