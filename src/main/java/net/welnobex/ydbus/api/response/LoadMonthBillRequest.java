/*
 * Request body carrying a user id and a date string, serialized by Gson.
 */
package net.welnobex.ydbus.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.ydbus.api.BaseRequest;

public class LoadMonthBillRequest extends BaseRequest {
    /**
     * Sent under the key user_id, while date keeps its Java name.
     */
    @Expose
    @SerializedName("user_id")
    public String userId;
    @Expose
    public String date;

    /**
     * Copies both arguments as given, with no null or format checks.
     */
    public LoadMonthBillRequest(String userId, String date) {
        this.userId = userId;
        this.date = date;
    }
}
