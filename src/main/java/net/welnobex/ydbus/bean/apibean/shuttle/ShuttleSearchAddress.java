/*
 * A Room entity for the search-history table, also used as a Gson bean. A row is keyed by the
 * place name, and each row holds its coordinates, area, create time and optional line details.
 * Fields marked @Expose are the ones Gson keeps when its builder excludes unmarked fields. The
 * create time and locationName lack @Expose, so under that setting they are neither written nor
 * read.
 */
package net.welnobex.ydbus.bean.apibean.shuttle;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.Expose;

import net.welnobex.ydbus.bean.localbean.BaseBean;

@Entity(tableName = "shuttle_search_history_all")
public class ShuttleSearchAddress extends BaseBean {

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
     * Stored under the column create_time, not under the field's name.
     */
    @ColumnInfo(name = "create_time")
    public long time;
    @Expose
    @ColumnInfo(name = "startStationName")
    public String startStationName = "";
    /**
     * The line-related strings default to "" rather than null, so rows without a line still hold
     * non-null values.
     */
    @Expose
    @ColumnInfo(name = "endStationName")
    public String endStationName = "";
    @Expose
    @ColumnInfo(name = "lineId")
    public String lineId = "";
    @Expose
    @ColumnInfo(name = "lineName")
    public String lineName = "";
    @Expose
    @ColumnInfo(name = "aapointLineid")
    public long aapointLineid = 0;
    @Expose
    @ColumnInfo(name = "isBreakfast")
    public boolean isBreakfast = false;

    @Override
    public String toString() {
        // Strings are wrapped in single quotes. Coordinates and the time print raw.
        return "ShuttleSearchAddress{" +
                "lat=" + lat +
                ", lng=" + lng +
                ", name='" + name + '\'' +
                ", locationName='" + locationName + '\'' +
                ", district='" + district + '\'' +
                ", cityName='" + cityName + '\'' +
                ", time=" + time +
                ", startStationName='" + startStationName + '\'' +
                ", endStationName='" + endStationName + '\'' +
                ", lineId='" + lineId + '\'' +
                ", lineName='" + lineName + '\'' +
                ", aapointLineid=" + aapointLineid +
                '}';
    }
}
