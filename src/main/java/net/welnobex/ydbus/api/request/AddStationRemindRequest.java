/*
 * Holds the fields of a station- or time-based remind request, each with its Gson key name. It has
 * no logic beyond its two constructors.
 */
package net.welnobex.ydbus.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.ydbus.api.BaseRequest;

public class AddStationRemindRequest extends BaseRequest {
    @SerializedName("push_id")
    @Expose
    public String pushId;

    @SerializedName("line_id_dir")
    @Expose
    public String lineIdDir;

    @SerializedName("remind_type")
    @Expose
    public String remindType;

    @SerializedName("remind_station_index")
    @Expose
    public String remindStationIndex;

    @SerializedName("remind_station_num")
    @Expose
    public String remindStationNum;

    /**
     * Intended values for remindType; nothing here checks that remindType is one of them.
     */
    public static final String REMIND_TYPE_STATION = "station";
    public static final String REMIND_TYPE_TIME = "time";

    @SerializedName("isTransBus")
    @Expose
    public boolean isTransBus;

    @SerializedName("isParkBus")
    @Expose
    public boolean isParkBus;

    /**
     * Full constructor that also sets the two bus flags, which use the keys isTransBus and
     * isParkBus.
     */
    public AddStationRemindRequest(String pushId, String lineIdDir, String remindType, String remindStationIndex, String remindStationNum, boolean isTransBus, boolean isParkBus) {
        this.pushId = pushId;
        this.lineIdDir = lineIdDir;
        this.remindType = remindType;
        this.remindStationIndex = remindStationIndex;
        this.remindStationNum = remindStationNum;
        this.isTransBus = isTransBus;
        this.isParkBus = isParkBus;
    }

    /**
     * Leaves isTransBus and isParkBus at false, Java's default for boolean fields.
     */
    public AddStationRemindRequest(String pushId, String lineIdDir, String remindType, String remindStationIndex, String remindStationNum) {
        this.pushId = pushId;
        this.lineIdDir = lineIdDir;
        this.remindType = remindType;
        this.remindStationIndex = remindStationIndex;
        this.remindStationNum = remindStationNum;
    }


}
