/*
 * Same as CanAlterDesDateRequest (ticket print id and user id), plus an int ticket count sent
 * under ticket_num.
 */
package net.welnobex.ydbus.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.ydbus.api.BaseRequest;

public class CanAlterDesDateNewRequest extends BaseRequest {

    @SerializedName("ticket_print_id")
    @Expose
    public String printTicketId;

    @SerializedName("user_id")
    @Expose
    public String userId;

    /**
     * A primitive int, never null; the constructor accepts any value, including 0 or a negative
     * number, without checks.
     */
    @SerializedName("ticket_num")
    @Expose
    public int ticketNum;

    public CanAlterDesDateNewRequest(String printTicketId,
                                     String userId,
                                     int ticketNum) {
        this.printTicketId = printTicketId;
        this.userId = userId;
        this.ticketNum = ticketNum;

    }
}
