/*
 * Gson model of one line on an electronic stop board: id, name, end stations, run times, fare and
 * real-time flags, with per-direction detail and the station list. SerializedName reads the JSON
 * keys startStaName, endStaName and staIdList into the longer field names.
 */
package net.welnobex.model.elecboardentity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@Deprecated
public class ElecBoardLine {

    @Expose
    public String lineId;
    @Expose
    public String lineName;
    @SerializedName("startStaName")
    @Expose
    public String startStationName;
    @SerializedName("endStaName")
    @Expose
    public String endStationName;
    @Expose
    public String lineIdDir;
    @Expose
    public Boolean realTime;
    @Expose
    public List<ElecBoardLineDetail> detail;
    @SerializedName("staIdList")
    @Expose
    public List<ElecStation> elecStations;
    @Expose
    public String startTime;
    @Expose
    public String endTime;
    @Expose
    public String fare;
    @Expose
    public Boolean hasVifi;

    @Deprecated
    @Expose
    public boolean isRealTime;
    @Deprecated
    @Expose
    public String ticketsFare;
}
