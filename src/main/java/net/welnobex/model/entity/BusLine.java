/*
 * A Gson model of a bus line: id, name, a real-time flag sent as text, and the per-direction
 * details.
 */
package net.welnobex.model.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.welnobex.model.BaseModel;

public class BusLine extends BaseModel {
    @Expose
    @SerializedName("line_id")
    public String lineId;
    @Expose
    @SerializedName("line_name")
    public String lineName;
    @Expose
    @SerializedName("is_realtime")
    public String isRealTime;
    @Expose
    @SerializedName("detail")
    public List<BusLineDetail> busLineDetails;
    
    /**
     * Boolean.parseBoolean returns true only for "true" in any letter case. So "TRUE" gives true,
     * while "1", "yes" or null give false.
     */
    public boolean isRealTime() {
        if (isRealTime != null) {
            try {
                return Boolean.parseBoolean(isRealTime);
            } catch (Exception ignored) {
            }
        }
        return false;
    }
}
