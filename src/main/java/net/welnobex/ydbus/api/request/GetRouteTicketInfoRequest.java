/*
 * Request naming a user, a ticket and a line plan, written as user_id, ticket_id and lineplan_id;
 * the constructor takes them in that order: user, ticket, then line plan.
 */
package net.welnobex.ydbus.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.ydbus.api.BaseRequest;

public class GetRouteTicketInfoRequest extends BaseRequest {
    public GetRouteTicketInfoRequest(String userId,String ticketId, String linePlanId){
        this.userId = userId;
        this.ticketId = ticketId;
        this.linePlanId = linePlanId;
    }
    @Expose
    @SerializedName("user_id")
    public String userId;
    @Expose
    @SerializedName("ticket_id")
    public String ticketId;
    @Expose
    @SerializedName("lineplan_id")
    public String linePlanId;
}
