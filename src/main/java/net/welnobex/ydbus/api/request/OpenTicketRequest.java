/*
 * Builds BaseRequest parameters from a user id, a ticket print id and an optional map position.
 */
package net.welnobex.ydbus.api.request;

import com.amap.api.maps.model.LatLng;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.ydbus.api.BaseRequest;

public class OpenTicketRequest extends BaseRequest {
    @SerializedName("user_id")
    @Expose
    public String userId;
    @Expose
    @SerializedName("ticket_print_id")
    public String ticetId;
    /**
     * Starts empty, so a missing location still sends lat and lng as empty strings.
     */
    @Expose
    @SerializedName("lat")
    public String lat="";
    @Expose
    @SerializedName("lng")
    public String lng="";


    public OpenTicketRequest(String userId,
                             String ticetId,
                             LatLng location) {
        this.userId = userId;
        this.ticetId = ticetId;
        // With a location, the doubles become text; for example, latitude 30.25 gives "30.25".
        if(location!=null){
            this.lat = String.valueOf(location.latitude);
            this.lng = String.valueOf(location.longitude);
        }
    }
}
