/*
 * A Room entity for route search history that also serves as a Gson model. It stores one row per
 * address name, with coordinates, detail text, city and a creation time.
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

@Entity(tableName = "route_search_history")
public class Address extends BaseModel {

    /**
     * name is the non-null primary key, so stored rows are unique by name; a new Address starts
     * with a placeholder name rather than null.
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

    @Expose
    @ColumnInfo(name = "cityName")
    public String cityName;

    @Ignore
    @ColumnInfo(name = "locationName")
    public String locationName = "";


    @ColumnInfo(name = "create_time")
    public long time;

    public Address() {
    }

    /**
     * Copies six fields only. cityName and time are not copied, so the copy holds null and 0 for
     * them.
     */
    public Address(Address address) {
        this.name = address.name;
        this.district = address.district;
        this.lat = address.lat;
        this.lng = address.lng;
        this.addressDetail = address.addressDetail;
        this.locationName = address.locationName;
    }
}
