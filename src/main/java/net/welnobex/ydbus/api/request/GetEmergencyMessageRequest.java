/*
 * Request whose only field, user_id, may be null; Gson leaves null fields out of the JSON unless
 * its builder is set to serialize nulls.
 */
package net.welnobex.ydbus.api.request;

import androidx.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.ydbus.api.BaseRequest;

public class GetEmergencyMessageRequest extends BaseRequest {
    public GetEmergencyMessageRequest(@Nullable String userId) {
        this.userId = userId;
    }
    @Expose
    @Nullable
    @SerializedName("user_id")
    public String userId;
}
