/*
 * One-field request sending the user id under the key user_id, set by the constructor.
 */
package net.welnobex.ydbus.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.ydbus.api.BaseRequest;

public class GetUserCouponsRequest extends BaseRequest {
    public GetUserCouponsRequest(String userId) {
        this.userId = userId;
    }

    @Expose
    @SerializedName("user_id")
    public String userId;


}
