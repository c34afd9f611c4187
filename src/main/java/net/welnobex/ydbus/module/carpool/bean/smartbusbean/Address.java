/*
 * Room entity for the route_search_history table that also travels as Gson JSON, holding a named
 * place with district, coordinates and detail text. Room keys each row by name, so two addresses
 * with the same name share one row. create_time is stored but has no @Expose, so Gson configured
 * to require @Expose leaves it out.
 */
package net.welnobex.ydbus.module.carpool.bean.smartbusbean;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.ydbus.module.carpool.bean.localbean.BaseModel;

@Entity(tableName = "route_search_history")
public class Address extends BaseModel{

	@ColumnInfo(name = "create_time")
	public long time;

	@PrimaryKey
	@NonNull
	@ColumnInfo(name = "name")
	@Expose
	public String name = "未知";

	@ColumnInfo(name = "district")
	@Expose
	public String district;

	@ColumnInfo(name = "lat")
	@Expose
	public double lat;

	@ColumnInfo(name = "lng")
	@Expose
	public double lng;

	@SerializedName("detail_address")
	@ColumnInfo(name = "detail")
	@Expose
	public String addressDetail;

	@Ignore
	@ColumnInfo(name = "locationName")
	public String locationName="";

	public Address() {
	}

	/**
	 * Copies every field except time, so the new object starts with a create_time of 0 until the
	 * caller sets it.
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
