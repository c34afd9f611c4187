/*
 * Collects a user id, an order id, a list of ticket print ids and a refund price, all as strings,
 * into BaseRequest parameters.
 */
package net.welnobex.ydbus.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.ydbus.api.BaseRequest;

public class RefundTicketRequest extends BaseRequest {
    @SerializedName("user_id")
    @Expose
    public String userId;
    @SerializedName("order_id")
    @Expose
    public String orederId;
    /**
     * Typed as one String, so the caller passes the ids already joined into text.
     */
    @SerializedName("ticket_print_id_list")
    @Expose
    public String ticketPrintIds;
    @SerializedName("refund_price")
    @Expose
    public String refundPrice;

    public RefundTicketRequest(String userId,String orederId,String ticketPrintIds,String refundPrice){
        this.userId = userId;
        this.orederId = orederId;
        this.ticketPrintIds = ticketPrintIds;
        this.refundPrice = refundPrice;
    }
}
