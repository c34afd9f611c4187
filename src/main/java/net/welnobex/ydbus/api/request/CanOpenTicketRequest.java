/*
 * Carries a ticket print id and a user id under ticket_print_id and user_id, the same pair of keys
 * CanAlterDesDateRequest uses.
 */
package net.welnobex.ydbus.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.ydbus.api.BaseRequest;

public class CanOpenTicketRequest extends BaseRequest {

    @SerializedName("ticket_print_id")
    @Expose
    public String ticketPrintId;

    @SerializedName("user_id")
    @Expose
    public String userId;

    public CanOpenTicketRequest(String ticketPrintId,String userId){
        this.ticketPrintId = ticketPrintId;
        this.userId = userId;
    }
}
