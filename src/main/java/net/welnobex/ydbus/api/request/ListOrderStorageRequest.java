/*
 * Pairs a user id with a date string as BaseRequest parameters; date has no SerializedName, so
 * Gson keys it by its field name.
 */
package net.welnobex.ydbus.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.ydbus.api.BaseRequest;

public class ListOrderStorageRequest extends BaseRequest {
    @SerializedName("user_id")
    @Expose
    public String userId;
    @Expose
    public String date;

    public ListOrderStorageRequest(String userId, String date) {
        this.userId = userId;
        this.date = date;
    }
}
