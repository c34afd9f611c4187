/*
 * Carries only a user id, sent under user_id; no order id is included, so the request identifies
 * the user alone.
 */
package net.welnobex.ydbus.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.ydbus.api.BaseRequest;

public class CheckCharterOrderStatusRequest extends BaseRequest{

    @Expose
    @SerializedName("user_id")
    public String userId;

    public CheckCharterOrderStatusRequest(String userId){
        this.userId = userId;
    }

}
