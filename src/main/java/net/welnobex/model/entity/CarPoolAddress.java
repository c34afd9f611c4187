/*
 * A Room entity for carpool route search history with the same fields as Address, but not a
 * BaseModel. It stores one row per name with coordinates, detail text and a creation time, and it
 * also serves as a Gson model.
 */
package net.welnobex.model.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Entity(tableName = "carpool_route_search_history", primaryKeys = {})
public class CarPoolAddress {
    // The name field carries @PrimaryKey and is non-null, so stored rows are told apart by name.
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

    // Kept out of the table by @Ignore, so it exists only in memory.
    @Ignore
    @ColumnInfo(name = "locationName")
    public String locationName = "";


    @ColumnInfo(name = "create_time")
    public long time;

    public CarPoolAddress() {
    }

    // Copies the same six fields as the Address copy constructor; time is not copied and stays 0.
    public CarPoolAddress(CarPoolAddress address) {
        this.name = address.name;
        this.district = address.district;
        this.lat = address.lat;
        this.lng = address.lng;
        this.addressDetail = address.addressDetail;
        this.locationName = address.locationName;
    }
}
