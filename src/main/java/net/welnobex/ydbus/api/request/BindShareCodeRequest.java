/*
 * Carries a user id and a share code as strings under the keys user_id and share_code; both are
 * set once, in the constructor.
 */
package net.welnobex.ydbus.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.ydbus.api.BaseRequest;

public class BindShareCodeRequest extends BaseRequest{

    @Expose
    @SerializedName("user_id")
    public String userId;

    @Expose
    @SerializedName("share_code")
    public String shareCode;

    public BindShareCodeRequest(String userId, String shareCode) {
        this.userId = userId;
        this.shareCode = shareCode;
    }
}
