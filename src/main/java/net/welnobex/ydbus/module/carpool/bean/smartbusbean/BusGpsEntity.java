/*
 * JSON model of one bus position report, with bus id and plate, coordinates, report time and
 * driver. A delay flag marks late buses.
 */
package net.welnobex.ydbus.module.carpool.bean.smartbusbean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.ydbus.module.carpool.bean.localbean.BaseModel;

public class BusGpsEntity extends BaseModel {
    @Expose
    @SerializedName("busId")
    public String busId;
    @Expose
    @SerializedName("busNo")
    public String busNo;
    /**
     * JSON keys lng and lat are mapped onto the longitude and latitude fields.
     */
    @Expose
    @SerializedName("lng")
    public double longitude;
    @Expose
    @SerializedName("lat")
    public double latitude;
    @Expose
    @SerializedName("time")
    public String time;
    @Expose
    public long gpsTime;
    @Expose
    public String driver;
    @Expose
    public boolean isDelay;// 是否延迟

}
