/*
 * Request carrying a user id, line id and line type, each a String written under user_id, line_id
 * and line_type; the constructor sets all three.
 */
package net.welnobex.ydbus.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.ydbus.api.BaseRequest;

public class GetLineShareUrlRequest extends BaseRequest {
    public GetLineShareUrlRequest(String userId ,String lineId ,String lineType){
        this.userId = userId;
        this.lineId = lineId;
        this.lineType = lineType;
    }
    @Expose
    @SerializedName("user_id")
    public String userId;
    @Expose
    @SerializedName("line_id")
    public String lineId;
    @Expose
    @SerializedName("line_type")
    public String lineType;
}
