/*
 * A Room entity for a second search-history table, shuttle_search_shlc_history_all. It has the
 * same columns as ShuttleSearchAddress except isBreakfast, and it has no toString. A row is keyed
 * by name, which is non-null and defaults to "未知". locationName is ignored by Room, and
 * locationName and time lack @Expose.
 */
package net.welnobex.ydbus.bean.apibean.shuttle;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.Expose;

import net.welnobex.ydbus.bean.localbean.BaseBean;

@Entity(tableName = "shuttle_search_shlc_history_all")
public class ShuttleSearchShlc extends BaseBean {


    @Expose
    @ColumnInfo(name = "lat")
    public double lat;
    @Expose
    @ColumnInfo(name = "lng")
    public double lng;
    @Expose
    @NonNull
    @ColumnInfo(name = "name")
    @PrimaryKey
    public String name = "未知";
    @ColumnInfo(name = "locationName")
    @Ignore
    public String locationName = "";
    @Expose
    @ColumnInfo(name = "district")
    public String district;
    @Expose
    @ColumnInfo(name = "cityName")
    public String cityName;
    /**
     * Saved as create_time.
     */
    @ColumnInfo(name = "create_time")
    public long time;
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
    @ColumnInfo(name = "lineName")
    public String lineName = "";
    /**
     * Defaults to 0, and the other line fields to "".
     */
    @Expose
    @ColumnInfo(name = "aapointLineid")
    public long aapointLineid = 0;
}
