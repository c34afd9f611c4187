/*
 * A saved or searched address that is both a Room row in route_search_history and a JSON payload,
 * and that can be turned into a Station for the carpool flow. Room keys each row by
 * systemStationTag plus name, so storing a second address with the same name and tag hits the
 * earlier row; what happens then depends on the DAO's conflict strategy. The display flags and
 * area label are private and go through accessors; every other field is public.
 */
package net.welnobex.ydbus.module.carpool.bean.apibean;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;

import com.google.gson.annotations.Expose;

import java.util.List;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;

/**
 * 用户的常用地址
 */
@Entity(tableName = "route_search_history",primaryKeys = {"systemStationTag","name"})
public class Address extends BaseBean {

    // Display state that callers set through the setters below; nothing in this class derives it.
    private boolean showAreaName;
    private String areaName;
    private boolean showGap;
    // name is a primary-key column, so it must be non-null, and the default text keeps a new
    // Address valid before a real name is set. Fields marked @Expose are the only ones a Gson
    // built with excludeFieldsWithoutExposeAnnotation reads and writes.
    @Expose
    @NonNull
    @ColumnInfo(name = "name")
    public String name="未知";//地址
    @Expose
    @ColumnInfo(name = "district")
    public String district;//详细地址
    @Expose
    @ColumnInfo(name = "lat")
    public double lat;
    @Expose
    @ColumnInfo(name = "lng")
    public double lng;
    @ColumnInfo(name = "create_time")
    public long time;
    // @Ignore wins over the column name, so Room neither stores nor loads this field; it starts as
    // an empty string.
    @ColumnInfo(name = "locationName")
    @Ignore
    public String locationName = "";//途经点
    @Ignore
    public double distance;//距离途经点距离
    // This second key column also chooses the stationType in toStation.
    @ColumnInfo(name = "systemStationTag")
    public boolean systemStationTag;//地址标签  系统站点为true   用户自定义为false
    @ColumnInfo(name = "stationId")
    public int stationId;//终点站站点id
    @Expose
    @ColumnInfo(name = "cityId")
    public int cityId;
    @Expose
    @ColumnInfo(name = "cityName")
    public String cityName;
    @Ignore
    public boolean inOperationArea; //乘客当前位置是否处于营运区域内
    // alias and position default to an empty string and cycleType to "7"; these defaults hold
    // until something overwrites them.
    public String alias="";//自定义站的alias
    public int areaNo;//自定义站不返回  areaNo
    public int supportAppointment;//是否支持预约
    public String position="";
    public boolean isOutOfServiceTime=false;
    public String cycleType="7";
    // Room ignores this list, so it is null on rows loaded from the table.
    @Ignore
    public List<ServiceTime> serviceTime;

    public Address() {
    }

    // Never returns null: a null or empty alias comes back as "".
    public String getAlias() {
        if(TextUtils.isEmpty(alias)){
            return "";
        }
        return alias;
    }

    public String getAreaName() {
        return areaName;
    }

    public boolean isShowAreaName() {
        return showAreaName;
    }

    public boolean isShowGap() {
        return showGap;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setShowAreaName(boolean showAreaName) {
        this.showAreaName = showAreaName;
    }

    public void setShowGap(boolean showGap) {
        this.showGap = showGap;
    }

    // Copies location, names, service-time data and id into a new Station. serviceTime is assigned
    // by reference, so the Address and the Station share one list. stationType becomes 1 when
    // systemStationTag is true and 3 when it is false.
    public Station toStation(){
        Station station = new Station();
        station.lat = lat;
        station.lng = lng;
        station.name = name;
        station.alias = alias;
        station.stationId = stationId;
        station.cycleType = cycleType;
        station.serviceTime = serviceTime;
        station.isOutOfServiceTime = isOutOfServiceTime;
        station.stationType = systemStationTag ? 1:3;
        return station;
    }

    // Debug text for the stored and location fields; areaName, the two display flags,
    // isOutOfServiceTime, cycleType and serviceTime are left out.
    @Override
    public String toString() {
        return "Address{" +
                "lat=" + lat +
                ", lng=" + lng +
                ", name='" + name + '\'' +
                ", district='" + district + '\'' +
                ", time=" + time +
                ", locationName='" + locationName + '\'' +
                ", distance=" + distance +
                ", systemStationTag=" + systemStationTag +
                ", stationId=" + stationId +
                ", cityName='" + cityName + '\'' +
                ", cityId=" + cityId +
                ", inOperationArea=" + inOperationArea +
                ", alias='" + alias + '\'' +
                ", areaNo='" + areaNo + '\'' +
                ", supportAppointment='" + supportAppointment + '\'' +
                ", position='" + position + '\'' +
                '}';
    }

    // Copies only name, district, lat, lng and locationName. Every other field keeps its declared
    // default (alias "", cycleType "7", stationId 0, systemStationTag false), so a copy does not
    // share the source's primary key unless the tag was false. Passing null throws
    // NullPointerException.
    public Address(Address address) {
        this.name = address.name;
        this.district = address.district;
        this.lat = address.lat;
        this.lng = address.lng;
        this.locationName = address.locationName;
    }
}
