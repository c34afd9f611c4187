/*
 * Holds one point of interest as shown in search results, with its fields mapped to Room columns
 * and marked for Gson. It also has a copy constructor for duplicating an entry and a toString that
 * PoiSearchUtil writes to the log.
 */
package net.welnobex.ydbus.poisearch;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Ignore;

import com.google.gson.annotations.Expose;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;

public class PoiAddress extends BaseBean {
    /**
     * Coordinates are kept as strings exactly as received; PoiSearchUtil fills them with empty
     * strings when the server omits them.
     */
    @Expose
    @ColumnInfo(name = "lat")
    public String lat;
    @Expose
    @ColumnInfo(name = "lng")
    public String lng;
    @Expose
    @NonNull
    @ColumnInfo(name = "displayname")
    public String displayname = "未知";
    @Expose
    @ColumnInfo(name = "address")
    public String address;
    @Expose
    @ColumnInfo(name = "addressall")
    public String addressall;
    @Expose
    @ColumnInfo(name = "city_name")
    public String city_name;

    @Ignore
    public double distance;

    public PoiAddress() {
    }

    /**
     * Copies each field declared here one by one, including the distance that Room does not store.
     */
    public PoiAddress(PoiAddress other) {
        this.displayname = other.displayname;
        this.address = other.address;
        this.addressall = other.addressall;
        this.lat = other.lat;
        this.lng = other.lng;
        this.city_name = other.city_name;
        this.distance = other.distance;
    }

    @NonNull
    @Override
    public String toString() {
        return "PoiAddress{" +
                "lat='" + lat + '\'' +
                ", lng='" + lng + '\'' +
                ", displayname='" + displayname + '\'' +
                ", address='" + address + '\'' +
                ", addressall='" + addressall + '\'' +
                ", city_name='" + city_name + '\'' +
                ", distance=" + distance +
                '}';
    }
}
