/*
 * Holds a user id, a type number kept as text, and the message content as BaseRequest parameters.
 */
package net.welnobex.ydbus.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.ydbus.api.BaseRequest;

public class SubmitSuggestRequest extends BaseRequest {
    @SerializedName("user_id")
    @Expose
    public String userId;
    @SerializedName("type_num")
    @Expose
    public String typeNum;
    /**
     * Has no SerializedName, so Gson keys it as content.
     */
    @Expose
    public String content;

    public SubmitSuggestRequest(String userId,String typeNum,String content){
        this.userId = userId;
        this.typeNum = typeNum;
        this.content = content;
    }
}
