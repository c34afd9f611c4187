/*
 * Room entity for the route_search_history_all table that holds either a place or a bus line in
 * one row shape. It carries coordinates and address detail as well as start and end stations and
 * line id, type and number. Rows are keyed by name, and create_time is persisted but not exposed
 * to Gson.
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

/**
 * 地址和线路的组合
 */

@Entity(tableName = "route_search_history_all")
public class AddressAndRoute extends BaseModel {

	@PrimaryKey
	@NonNull
	@ColumnInfo(name = "name")
	@Expose
	public String name="未知";

	@ColumnInfo(name = "locationName")
	@Expose
	@Ignore
	public String locationName="";

	@ColumnInfo(name = "startStationName")
	@Expose
	public String startStationName="";

	@ColumnInfo(name = "endStationName")
	@Expose
	public String endStationName="";

	@ColumnInfo(name = "lineId")
	@Expose
	public String lineId="";

	@ColumnInfo(name = "lineType")
	@Expose
	public String lineType="";

	@ColumnInfo(name = "lineNo")
	@Expose
	public String lineNo="";

	@ColumnInfo(name = "create_time")
	public long time;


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



}
