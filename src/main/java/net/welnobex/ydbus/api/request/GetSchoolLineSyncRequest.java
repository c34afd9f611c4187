/*
 * Request pairing a user id with a school id, sent under user_id and school_id; both are set only
 * by the constructor.
 */
package net.welnobex.ydbus.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.ydbus.api.BaseRequest;

public class GetSchoolLineSyncRequest extends BaseRequest {
    public GetSchoolLineSyncRequest(String userId, String schoolId) {
        this.userId = userId;
        this.schoolId = schoolId;
    }
    @Expose
    @SerializedName("user_id")
    public String userId;

    @Expose
    @SerializedName("school_id")
    public String schoolId;
}
