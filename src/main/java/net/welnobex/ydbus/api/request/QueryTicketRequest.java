/*
 * Carries a line id, a user id and a channel id as BaseRequest parameters.
 */
package net.welnobex.ydbus.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.ydbus.api.BaseRequest;

public class QueryTicketRequest extends BaseRequest {
    @SerializedName("line_id")
    @Expose
    public String lineId;
    @SerializedName("user_id")
    @Expose
    public String userId;
    /**
     * Package-private with no SerializedName, so Gson keys it by the field name channel_id.
     */
    @Expose
    String channel_id;


    public QueryTicketRequest(String lineId, String userId,String channel_id) {
        this.lineId = lineId;
        this.userId = userId;
        this.channel_id = channel_id;

    }
}
