/*
 * A deprecated Gson model of one station that maps the sta-prefixed JSON keys onto readable field
 * names; the last three fields hold view state.
 */
package net.welnobex.model.elecboardentity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.model.BaseModel;

@Deprecated
public class ElecStation extends BaseModel {
    @SerializedName("staName")
    @Expose
    public String stationName;
    @SerializedName("staId")
    @Expose
    public String stationId;
    @SerializedName("staIndex")
    @Expose
    public int stationIndex;
    @SerializedName("staLat")
    @Expose
    public double stationLat;
    @SerializedName("staLng")
    @Expose
    public double stationLng;

    public boolean isSelected = false;

    /**
     * 当前站点是否生效过
     */
    public boolean isEnable;

    public String myColor;
}
