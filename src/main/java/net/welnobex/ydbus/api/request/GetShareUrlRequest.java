/*
 * Request pairing a user id with a share code, written under user_id and share_code; both are
 * given to the constructor.
 */
package net.welnobex.ydbus.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.ydbus.api.BaseRequest;

public class GetShareUrlRequest extends BaseRequest {
    public GetShareUrlRequest(String userId ,String shareCode){
        this.userId = userId;
        this.shareCode = shareCode;
    }
    @Expose
    @SerializedName("user_id")
    public String userId;
    @Expose
    @SerializedName("share_code")
    public String shareCode;
}
