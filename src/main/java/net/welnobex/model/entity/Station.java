/*
 * Holds one station's coordinates, id and name as strings; the JSON key id fills stationId, and
 * the other keys match the field names.
 */
package net.welnobex.model.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.model.BaseModel;

/**
 * 校车站点
 */
public class Station extends BaseModel {

    @Expose
    public String lat;

    @Expose
    public String lng;

    @SerializedName("id")
    @Expose
    public String stationId;

    @Expose
    public String name;
}
