/*
 * Request pairing a user id with a token, sent under user_id and token; both come from the
 * constructor and are written as given.
 */
package net.welnobex.ydbus.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.ydbus.api.BaseRequest;

public class GetLineTypeRequest extends BaseRequest {
    public GetLineTypeRequest(String userId, String token) {
        this.userId = userId;
        this.token = token;
    }
    @Expose
    @SerializedName("user_id")
    public String userId;

    @Expose
    @SerializedName("token")
    public String token;
}
