/*
 * Asks for route details and reads the current user id from UserKeeper when built, so the id is
 * fixed at construction and a later change to the stored id does not reach this request.
 */
package net.welnobex.ydbus.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.ydbus.api.BaseRequest;
import net.welnobex.ydbus.keeper.UserKeeper;

public class GetRouteDetailRequest extends BaseRequest{
    public  GetRouteDetailRequest(String routeId,String lineType){
        this.routeId = routeId;
        this.lineType = lineType;
        this.userId = UserKeeper.getInstance().getUserId();
    }
    @Expose
    @SerializedName("line_id")
    public String routeId;

    @Expose
    @SerializedName("line_type")
    public String lineType;

    @Expose
    @SerializedName("user_id")
    public String userId;

    @Expose
    public String channel_id;
}
