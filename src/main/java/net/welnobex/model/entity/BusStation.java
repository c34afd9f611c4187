/*
 * A Gson model of one stop: id, name, direction label, coordinates and distance from the current
 * stop, plus local selection state. It can also format its name together with the direction.
 */
package net.welnobex.model.entity;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.model.BaseModel;

public class BusStation extends BaseModel {
    @Expose
    @SerializedName("station_id")
    public String stationdId;

    @Expose
    @SerializedName("station_name")
    public String stationName;

    @Expose
    @SerializedName("station_direction")
    public String direction;

    @Expose
    public double lat;
    @Expose
    public double lng;


    /**
     * 距离本站的距离
     */
    @Expose
    public double distance;

    public boolean isSelected = false;

    public boolean isEnable;

    /**
     * Adds the direction in parentheses only when it is non-empty: "Central" with "East" gives
     * "Central(East)", and with null or "" gives just "Central". A null name is appended as
     * "null".
     */
    public String getStationNameWithDirection() {
        StringBuilder stationNameBuilder = new StringBuilder();
        stationNameBuilder.append(stationName);
        if (!TextUtils.isEmpty(direction)) {
            stationNameBuilder.append("(");
            stationNameBuilder.append(direction);
            stationNameBuilder.append(")");
        }
        return stationNameBuilder.toString();
    }
}
