/*
 * Models a reply that lists ticket inventory for a route along with a count, filled from JSON by
 * Gson.
 */
package net.welnobex.ydbus.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.welnobex.model.entity.TicketInfo;
import net.welnobex.ydbus.api.BaseResponse;

public class GetTimeTicketInfoListOfRouteResponse extends BaseResponse {
    @Expose
    @SerializedName("data")
    public Data data;

    public static class Data {
        @Expose
        @SerializedName("size")
        public int size;
        /**
         * Bound to the JSON key inventoryList, although the Java name is ticketInfos.
         */
        @Expose
        @SerializedName("inventoryList")
        public List<TicketInfo> ticketInfos;
    }
}
