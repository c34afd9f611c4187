/*
 * Paged message request for a user.
 */
package net.welnobex.ydbus.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.ydbus.api.BaseRequest;

public class GetUserMessageRequset extends BaseRequest{

    /**
     * Arguments arrive as userId, index, size, so callers pass index before size even though size
     * is assigned first; both go out as Strings.
     */
    public GetUserMessageRequset(String userId, String index, String size) {
        this.userId = userId;
        this.size = size;
        this.index = index;
    }

    @Expose
    @SerializedName("user_id")
    public String userId;

    @Expose
    public String size;

    @Expose
    public String index;
}
