/*
 * Carries a ticket print id and a user id, both set once in the constructor. The field
 * printTicketId is sent under the key ticket_print_id.
 */
package net.welnobex.ydbus.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.ydbus.api.BaseRequest;

public class CanAlterDesDateRequest extends BaseRequest{

    @SerializedName("ticket_print_id")
    @Expose
    public String printTicketId;

    @SerializedName("user_id")
    @Expose
    public String userId;

    public CanAlterDesDateRequest(String printTicketId,
                                  String userId) {
        this.printTicketId = printTicketId;
        this.userId = userId;
    }
}
