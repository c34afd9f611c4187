/*
 * Models a reply listing route plans, read from data into Body.
 */
package net.welnobex.ydbus.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.welnobex.model.entity.RouteDesignResult;
import net.welnobex.ydbus.api.BaseResponse;

public class RouteDesignResponse extends BaseResponse {
    @Expose
    @SerializedName("data")
    public Body data;

    public class Body {
        /**
         * Filled from the JSON key scheme_list.
         */
        @Expose
        @SerializedName("scheme_list")
        public List<RouteDesignResult> designResults;
    }
}
