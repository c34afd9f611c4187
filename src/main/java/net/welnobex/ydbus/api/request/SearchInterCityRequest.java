/*
 * Wraps one user id, which the annotation allows to be null, sent under user_id in a BaseRequest.
 */
package net.welnobex.ydbus.api.request;

import androidx.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.ydbus.api.BaseRequest;

public class SearchInterCityRequest extends BaseRequest {
    @Expose
    @SerializedName("user_id")
    public String userId;

    public SearchInterCityRequest(@Nullable String userId){
        this.userId = userId;
    }
}
