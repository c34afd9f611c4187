/*
 * Models a reply for an intercity route: the route itself plus its plan inventory, both read from
 * data.
 */
package net.welnobex.ydbus.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.welnobex.model.entity.TicketInfo;
import net.welnobex.model.table.Route;
import net.welnobex.ydbus.api.BaseResponse;

public class InterCityInventoryResponse extends BaseResponse {
    @Expose
    public Data data;

    public class Data {
        /**
         * 跨城公交路线
         */
        @Expose
        @SerializedName("lineIntercity")
        public Route interCityRoute;
        /**
         * Bound to the JSON key linePlanIntercityList and typed as TicketInfo entries.
         */
        @Expose
        @SerializedName("linePlanIntercityList")
        public List<TicketInfo> inventoryList;
    }
}
