package net.welnobex.ydbus.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.ydbus.api.BaseRequest;

public class FetchOrderRequest extends BaseRequest {
    @Expose
    @SerializedName("user_id")
    public String userId;

    @Expose
    @SerializedName("index")
    public String index;

    @Expose
    @SerializedName("size")
    public String size;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
