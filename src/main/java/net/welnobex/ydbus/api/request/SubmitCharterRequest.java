/*
 * Sends an order list and invoice info, each already encoded as one string by the caller, together
 * with a user id in a BaseRequest.
 */
package net.welnobex.ydbus.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.ydbus.api.BaseRequest;

public class SubmitCharterRequest extends BaseRequest {
    @Expose
    @SerializedName("charter_order_list")
    public String orderList;
    @Expose
    @SerializedName("invoice_info")
    public String invoiceInfo;
    @Expose
    @SerializedName("user_id")
    public String userId;

    /**
     * Stores the arguments unchanged; nothing here validates them.
     */
    public SubmitCharterRequest(String orderList, String invoiceInfo, String userId) {
        this.orderList = orderList;
        this.invoiceInfo = invoiceInfo;
        this.userId = userId;
    }
}
