/*
 * Carries a push registration id, a user id, an OS name and a version string as BaseRequest
 * parameters.
 */
package net.welnobex.ydbus.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.ydbus.api.BaseRequest;

public class UpdatePushInfoRequset extends BaseRequest {
    /**
     * regId is sent under the key push_id.
     */
    @SerializedName("push_id")
    @Expose
    public String regId;
    @SerializedName("user_id")
    @Expose
    public String userId;

    @Expose
    @SerializedName("os")
    public String os;
    @Expose
    @SerializedName("version")
    public String version;

    /**
     * Stores all four values unchanged, in constructor argument order.
     */
    public UpdatePushInfoRequset(String regId, String userId, String os, String version) {
        this.regId = regId;
        this.userId = userId;
        this.os = os;
        this.version = version;
    }


}
