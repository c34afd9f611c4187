/*
 * Gson model of one direction of a line. Its direction holds DIR_UP "01" or DIR_DOWN "02", and
 * realTime decides whether the stop-board adapter shows live state.
 */
package net.welnobex.model.elecboardentity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Deprecated
public class ElecBoardLineDetail {

    public static final String DIR_UP = "01";
    public static final String DIR_DOWN = "02";

    @Expose
    public String direction;
    @Expose
    public boolean realTime;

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
    public String startTime;
    @Expose
    public String endTime;

    /**
     * Joins the id and direction with an underscore: lineId "12" and direction "01" give "12_01".
     * A null part is written as "null".
     */
    public String getLineIdWithDir() {
        StringBuilder builder = new StringBuilder();
        builder.append(lineId).append("_").append(direction);
        return builder.toString();
    }
}
