/*
 * Sends one route id under the JSON key line_id; the Java field is named routeID, but the wire
 * name comes from the annotation.
 */
package net.welnobex.ydbus.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.ydbus.api.BaseRequest;

public class GetLineBusLocationRequest extends BaseRequest {
    public  GetLineBusLocationRequest(String routeID){
        this.routeID = routeID;
    }
    @Expose
    @SerializedName("line_id")
    public String routeID;
}
