/*
 * Holds a latitude, a longitude and a user id for a BaseRequest; with no constructor, callers set
 * the public fields directly, and unset coordinates go out as "0".
 */
package net.welnobex.ydbus.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.ydbus.api.BaseRequest;

public class SearchAddressByLatlng extends BaseRequest {
    @Expose
    public String lat = "0";
    @Expose
    public String lng = "0";
    @Expose
    @SerializedName("user_id")
    public String userId;

}
