/*
 * Wraps one user id, sent under the user_id key, as the only parameter of a BaseRequest.
 */
package net.welnobex.ydbus.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.ydbus.api.BaseRequest;

public class ListCharterRequest extends BaseRequest {
    @SerializedName("user_id")
    @Expose
    public String userId;

    public ListCharterRequest(String userId){
        this.userId = userId;
    }
}
