/*
 * Models a reply listing the day's route runs with ticket data and a count, read by Gson.
 */
package net.welnobex.ydbus.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.welnobex.model.entity.DayRouteTicketInfo;
import net.welnobex.ydbus.api.BaseResponse;

public class GetTodayRoutesResponse extends BaseResponse {
    @Expose
    public Data data;

    public static class Data {
        /**
         * Filled from the JSON key lineRunList.
         */
        @Expose
        @SerializedName("lineRunList")
        public List<DayRouteTicketInfo> dayRouteTicketInfos;
        @Expose
        public int size;
    }
}
