/*
 * Turns a start and an end LocationInfo, plus a user id, into four numeric coordinates for a
 * BaseRequest, with a coordinate type label attached.
 */
package net.welnobex.ydbus.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.model.entity.LocationInfo;
import net.welnobex.ydbus.api.BaseRequest;

public class SearchRouteByCoordinateRequest extends BaseRequest {
    @Expose
    @SerializedName("start_lon")
    public double startLongitude;
    @Expose
    @SerializedName("start_lat")
    public double startLatitude;
    @Expose
    @SerializedName("end_lon")
    public double endLongitude;
    @Expose
    @SerializedName("end_lat")
    public double endLatitude;
    /**
     * Defaults to "bd11", and the constructor never changes it.
     */
    @Expose
    @SerializedName("c_type")
    public String coordinateType = "bd11";
    @Expose
    @SerializedName("user_id")
    public String userId;

    public SearchRouteByCoordinateRequest(LocationInfo originLocation, LocationInfo endLocation,String userId) {
        // A null location leaves both of its coordinates at 0.0, so a missing origin is sent as
        // 0,0.
        if (originLocation != null) {
            startLatitude = originLocation.latitude;
            startLongitude = originLocation.longitude;
        }
        if (endLocation != null) {
            endLatitude = endLocation.latitude;
            endLongitude = endLocation.longitude;
        }
        this.userId = userId;
    }
}
