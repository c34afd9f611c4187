/*
 * Holds one private user id, serialized as "user_id". It is fixed by the constructor and has no
 * setter, so getUserId can only read it back.
 */
package net.welnobex.ydbus.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.ydbus.api.BaseRequest;

public class UserLinesRequest extends BaseRequest{

    @Expose
    @SerializedName("user_id")
    private String mUserId;

    public UserLinesRequest(String mUserId) {
        this.mUserId = mUserId;
    }

    public String getUserId() {
        return mUserId;
    }

}
