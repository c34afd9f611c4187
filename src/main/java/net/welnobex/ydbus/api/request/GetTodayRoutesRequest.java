/*
 * Request for a user's routes on the current day.
 */
package net.welnobex.ydbus.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.model.DateTimeUtils;
import net.welnobex.ydbus.api.BaseRequest;

public class GetTodayRoutesRequest extends BaseRequest {
    public GetTodayRoutesRequest(String userId) {
        this.userId = userId;
        // The date is taken once here, so a request kept past midnight still carries the day on
        // which it was built.
        this.date = DateTimeUtils.getTodayString();
    }

    @Expose
    @SerializedName("user_id")
    public String userId;
    @Expose
    @SerializedName("date")
    public String date;
}
