/*
 * Carries a user id and the alter ticket info list as one string whose format the caller decides,
 * under the keys user_id and alter_ticket_info_list.
 */
package net.welnobex.ydbus.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.ydbus.api.BaseRequest;

public class AlterTicketRequest extends BaseRequest{

    @SerializedName("user_id")
    @Expose
    public String userId;

    @SerializedName("alter_ticket_info_list")
    @Expose
    public String alterMap;

    public AlterTicketRequest(String userId, String alterMap) {
        this.userId = userId;
        this.alterMap = alterMap;
    }
}
