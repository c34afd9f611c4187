/*
 * Request body sending a push id and a line-direction id, with flags for cross-line and
 * out-of-service buses; two constructors choose whether the flags are given or left at false.
 */
package net.welnobex.ydbus.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.ydbus.api.BaseRequest;

public class GetHasSetRemindStationRequest extends BaseRequest {
    /**
     * With this constructor isTransBus and isParkBus keep the Java default false, and as
     * primitives they cannot be null, so both are still sent as false.
     */
    public GetHasSetRemindStationRequest(String pushId, String lineIdDir) {
        this.pushId = pushId;
        this.lineIdDir = lineIdDir;
    }
    public GetHasSetRemindStationRequest(String pushId, String lineIdDir, boolean isTransBus, boolean isParkBus) {
        this.pushId = pushId;
        this.lineIdDir = lineIdDir;
        this.isTransBus = isTransBus;
        this.isParkBus = isParkBus;
    }
    @Expose
    @SerializedName("push_id")
    public String pushId;
    @Expose
    @SerializedName("line_id_dir")
    public String lineIdDir;
    @Expose
    @SerializedName("isTransBus")
    public boolean isTransBus;//是否跨线 true=跨线 false=不跨线
    @Expose
    @SerializedName("isParkBus")
    public boolean isParkBus;//是否支持停驶（默认为false）
}
