/*
 * Flattens two LocationInfo points and a time into plain fields: station names, latitude and
 * longitude as doubles, a formatted time string, and the user id.
 */
package net.welnobex.ydbus.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.model.DateTimeUtils;
import net.welnobex.model.entity.LocationInfo;
import net.welnobex.ydbus.api.BaseRequest;

public class ApplyNewRouteRequest extends BaseRequest {
    @Expose
    @SerializedName("start_station_name")
    public String startStationName;

    @Expose
    @SerializedName("start_station_lat")
    public double startStationLatitude;

    @Expose
    @SerializedName("start_station_lon")
    public double startStationLongitude;

    @Expose
    @SerializedName("end_station_name")
    public String endStationName;

    @Expose
    @SerializedName("end_station_lat")
    public double endStationLatitude;

    @Expose
    @SerializedName("end_station_lon")
    public double endStationLongitude;

    @Expose
    @SerializedName("time")
    public String arriveTime;

    @Expose
    @SerializedName("user_id")
    public String userId;

    /**
     * Both LocationInfo arguments are dereferenced, so passing null throws NullPointerException
     * before any request exists.
     */
    public ApplyNewRouteRequest(LocationInfo startStation,
                                LocationInfo endStation,
                                long startRidingTime,
                                String userId) {
        this.startStationName = startStation.locationName;
        this.startStationLatitude = startStation.latitude;
        this.startStationLongitude = startStation.longitude;

        this.endStationName = endStation.locationName;
        this.endStationLatitude = endStation.latitude;
        this.endStationLongitude = endStation.longitude;

        // startRidingTime is formatted by DateTimeUtils.formatStandardTime into the arriveTime
        // field, which is sent under the key time; the raw long itself is not kept.
        this.arriveTime = DateTimeUtils.formatStandardTime(startRidingTime);

        this.userId = userId;
    }

}
