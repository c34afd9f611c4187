/*
 * Room entity for the taxi_search_history table, which doubles as a Gson model of one place. Its
 * row is keyed by name. time has no @Expose, and @Ignore keeps locationName and addressType out of
 * the table.
 */
package net.welnobex.ydbus.module.taxi.bean;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.model.BaseModel;

/**
 * 用地址名称作为唯一标志
 */
@Entity(tableName = "taxi_search_history")
public class Address extends BaseModel {

  @NonNull
  @Expose
  @PrimaryKey
  @ColumnInfo(name = "name")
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

  @Ignore
  @ColumnInfo(name = "locationName")
  public String locationName = "";

  @Expose
  @SerializedName("distance")
  @ColumnInfo(name = "distance")
  public double distance;

  @Ignore
  @ColumnInfo(name = "addressType")
  public String addressType;

  @ColumnInfo(name = "time")
  public long time;

  public Address() {

  }

  /**
   * Copies every field except addressType, which stays null in the copy.
   */
  public Address(Address oldAddress) {
    this.name = oldAddress.name;
    this.district = oldAddress.district;
    this.lat = oldAddress.lat;
    this.lng = oldAddress.lng;
    this.distance = oldAddress.distance;
    this.time = oldAddress.time;
    this.locationName = oldAddress.locationName;
  }
}
