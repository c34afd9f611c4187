/*
 * Names a map point with a description, a city and its longitude and latitude as doubles.
 */
package net.welnobex.model.entity;

import com.google.gson.annotations.Expose;

import net.welnobex.model.BaseModel;

public class LocationInfo extends BaseModel {
    @Expose
    public String locationName;//标点名字
    @Expose
    public String locationDesc;//标点描述
    @Expose
    public double longitude;//经度
    @Expose
    public double latitude;//纬度
    @Expose
    public String cityName;//城市名字
}
