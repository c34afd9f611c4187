/*
 * A Gson model of one bus position report: bus id and number, coordinates read from the lat and
 * lng keys, a time string, a numeric gpsTime, the driver and a delay flag.
 */
package net.welnobex.model.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.model.BaseModel;

public class BusGpsEntity extends BaseModel {

    @Expose
    @SerializedName("busId")
    public String busId;
    @Expose
    @SerializedName("busNo")
    public String busNo;

    @Expose
    @SerializedName("lat")
    public double latitude;

    @Expose
    @SerializedName("lng")
    public double longitude;

    @Expose
    @SerializedName("time")
    public String time;

    @Expose
    public long gpsTime;

    @Expose
    public String driver;

    @Expose
    public boolean isDelay;
}
