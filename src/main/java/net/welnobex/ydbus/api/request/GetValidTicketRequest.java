/*
 * Deprecated request naming a user, a line plan and a ticket; the Java field ticketId is written
 * under ticket_print_id.
 */
package net.welnobex.ydbus.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.ydbus.api.BaseRequest;

@Deprecated
public class GetValidTicketRequest extends BaseRequest {
    /**
     * Arguments run user, line plan, then ticket, unlike GetRouteTicketInfoRequest, which takes
     * the ticket before the line plan.
     */
    public GetValidTicketRequest(String userId, String linePlanId, String ticketId) {
        this.userId = userId;
        this.linePlanId = linePlanId;
        this.ticketId = ticketId;
    }
    @Expose
    @SerializedName("user_id")
    public String userId;
    @Expose
    @SerializedName("lineplan_id")
    public String linePlanId;
    @Expose
    @SerializedName("ticket_print_id")
    public String ticketId;//ticket_print_id（使用中的车票id）
}
