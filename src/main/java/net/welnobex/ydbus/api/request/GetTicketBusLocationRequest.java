/*
 * Sends a single line plan id under the key lineplan_id, as set by the constructor.
 */
package net.welnobex.ydbus.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.ydbus.api.BaseRequest;

public class GetTicketBusLocationRequest extends BaseRequest {
    public  GetTicketBusLocationRequest(String linePlanId){
        this.linePlanId = linePlanId;
    }
    @Expose
    @SerializedName("lineplan_id")
    public String linePlanId;
}
