/*
 * Gson target for a station's pass-through lookup, holding two lists of line details under one
 * data object.
 */
package net.welnobex.ydbus.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.welnobex.model.entity.BusLineDetail;
import net.welnobex.ydbus.api.BaseResponse;

public class ThroughStationBusResponse extends BaseResponse {

    @Expose
    public Body data;

    public class Body{
        /**
         * Filled from the JSON key pass_line_list; stays null when that key is absent from data.
         */
        @Expose
        @SerializedName("pass_line_list")
        public List<BusLineDetail> throughLineList;
        @Expose
        @SerializedName("trans_line_list")
        public List<BusLineDetail> transLineList;
    }
}
