/*
 * A Room entity for long-line route search history with the same fields as AddressAndRoute but its
 * own table. One row per name holds the address, the route's stations and line, and a creation
 * time.
 */
package net.welnobex.model.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.model.BaseModel;

@Entity(tableName = "route_search_history_long_line")
public class AddressAndRouteLongline extends BaseModel {
    /**
     * Primary key column: saving another object with the same name targets the same row, and new
     * objects start with a placeholder name.
     */
    @Expose
    @ColumnInfo(name = "name")
    @NonNull
    @PrimaryKey
    public String name = "未知";

    @Expose
    @ColumnInfo(name = "district")
    public String district;

    @Expose
    @ColumnInfo(name = "lat")
    public double lat;

    @Expose
    @ColumnInfo(name = "lng")
    public double lng;

    @Expose
    @ColumnInfo(name = "detail")
    @SerializedName("detail_address")
    public String addressDetail;

    @Ignore
    @ColumnInfo(name = "locationName")
    public String locationName = "";

    /**
     * Route fields start as "" so that a row without route data holds empty text rather than null.
     */
    @Expose
    @ColumnInfo(name = "startStationName")
    public String startStationName = "";


    @Expose
    @ColumnInfo(name = "endStationName")
    public String endStationName = "";


    @Expose
    @ColumnInfo(name = "lineId")
    public String lineId = "";


    @Expose
    @ColumnInfo(name = "lineType")
    public String lineType = "";

    @Expose
    @ColumnInfo(name = "lineNo")
    public String lineNo = "";

    @ColumnInfo(name = "create_time")
    public long time;

}
