package net.welnobex.ydbus.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.ydbus.api.BaseRequest;

public class CheckMessageRequest extends BaseRequest {
    @Expose
    @SerializedName("user_id")
    public String userId;

    @Expose
    @SerializedName("time")
    public String time;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
