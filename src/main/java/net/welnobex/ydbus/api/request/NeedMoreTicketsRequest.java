/*
 * Holds a user id and a line id fixed at construction, plus type, content and seq strings that
 * callers assign afterwards, as BaseRequest parameters.
 */
package net.welnobex.ydbus.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.ydbus.api.BaseRequest;

public class NeedMoreTicketsRequest extends BaseRequest {
    //提交更多班次请求的参数
    @Expose
    @SerializedName("user_id")
    final public String userId;
    @Expose
    @SerializedName("line_id")
    final public String routeId;
    @Expose
    @SerializedName("type")
    public String type;
    @Expose
    @SerializedName("content")
    public String content;
    @Expose
    @SerializedName("seq")
    public String seq;

    /**
     * Four string constants for callers; nothing in this class assigns them to type.
     */
    public static final String TYPE_TIME = "time";
    public static final String TYPE_STATION = "station";
    public static final String TYPE_TICKET = "ticket";
    public static final String TYPE_OTHER = "other";

    /**
     * routeId is sent under the key line_id.
     */
    public NeedMoreTicketsRequest(String userId, String routeId) {
        this.userId = userId;
        this.routeId = routeId;
    }
}
