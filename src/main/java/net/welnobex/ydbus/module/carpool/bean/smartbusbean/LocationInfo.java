/*
 * JSON model of a picked location: its name, coordinates and description text.
 */
package net.welnobex.ydbus.module.carpool.bean.smartbusbean;

import com.google.gson.annotations.Expose;

import net.welnobex.ydbus.module.carpool.bean.localbean.BaseModel;

public class LocationInfo extends BaseModel {

    @Expose
    public String locationName;
    @Expose
    public double longitude;
    @Expose
    public double latitude;
    @Expose
    public String locationDesc;
}
