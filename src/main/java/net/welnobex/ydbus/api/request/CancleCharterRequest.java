/*
 * Carries a charter order id and a user id. The constructor takes the charter id first, the
 * reverse of CancelOrderRequest's user-then-order order.
 */
package net.welnobex.ydbus.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.ydbus.api.BaseRequest;

public class CancleCharterRequest extends BaseRequest{

    @Expose
    @SerializedName("charter_order_id")
    public String charterId;

    @Expose
    @SerializedName("user_id")
    public String userId;

    public CancleCharterRequest(String charterId,String userId){
        this.charterId = charterId;
        this.userId = userId;
    }

}
