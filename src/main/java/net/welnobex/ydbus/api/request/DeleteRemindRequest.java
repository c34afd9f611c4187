/*
 * Identifies a remind by push_id and line_id_dir, the same keys AddStationRemindRequest uses, plus
 * the same two bus flags.
 */
package net.welnobex.ydbus.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.ydbus.api.BaseRequest;

public class DeleteRemindRequest extends BaseRequest {
    @SerializedName("push_id")
    @Expose
    public String pushId;

    @SerializedName("line_id_dir")
    @Expose
    public String lineIdDir;

    @SerializedName("isTransBus")
    @Expose
    public boolean isTransBus;

    @SerializedName("isParkBus")
    @Expose
    public boolean isParkBus;

    /**
     * The two-argument form leaves isTransBus and isParkBus false, Java's default for boolean
     * fields.
     */
    public DeleteRemindRequest(String pushId, String lineIdDir) {
        this.pushId = pushId;
        this.lineIdDir = lineIdDir;
    }

    public DeleteRemindRequest(String pushId, String lineIdDir, boolean isTransBus, boolean isParkBus) {
        this.pushId = pushId;
        this.lineIdDir = lineIdDir;
        this.isTransBus = isTransBus;
        this.isParkBus = isParkBus;
    }
}
