package net.welnobex.ydbus.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.ydbus.api.BaseRequest;

public class GetNearestTicketRequest extends BaseRequest {
    @Expose
    @SerializedName("user_id")
    public String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
