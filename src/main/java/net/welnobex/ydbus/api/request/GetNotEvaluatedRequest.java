/*
 * One-field request that sends the user id under the key user_id, set once by the constructor.
 */
package net.welnobex.ydbus.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.ydbus.api.BaseRequest;

public class GetNotEvaluatedRequest extends BaseRequest {
    public GetNotEvaluatedRequest(String userId) {
        this.userId = userId;
    }
    @Expose
    @SerializedName("user_id")
    public String userId;
}
