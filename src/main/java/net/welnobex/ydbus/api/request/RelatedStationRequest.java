/*
 * Sends one keyword string under the key keyword as the only field of a BaseRequest.
 */
package net.welnobex.ydbus.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.ydbus.api.BaseRequest;

public class RelatedStationRequest extends BaseRequest {
    @SerializedName("keyword")
    @Expose
    public String keyword;

    public RelatedStationRequest(String keyword){
        this.keyword = keyword;
    }
}
