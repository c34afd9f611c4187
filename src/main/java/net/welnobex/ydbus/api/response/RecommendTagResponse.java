/*
 * Models a reply whose data object carries a single label string.
 */
package net.welnobex.ydbus.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.ydbus.api.BaseResponse;

public class RecommendTagResponse extends BaseResponse {
    @Expose
    @SerializedName("data")
    public Data data;

    public static class Data {
        /**
         * Null when the key label is missing.
         */
        @Expose
        @SerializedName("label")
        public String label;
    }
}
