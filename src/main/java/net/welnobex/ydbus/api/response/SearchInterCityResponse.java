/*
 * Models a reply that lists intercity routes as Route entries.
 */
package net.welnobex.ydbus.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.welnobex.model.table.Route;
import net.welnobex.ydbus.api.BaseResponse;

public class SearchInterCityResponse extends BaseResponse {
    @Expose
    public Data data;

    public class Data {
        /**
         * Bound to the JSON key lineIntercityList.
         */
        @Expose
        @SerializedName("lineIntercityList")
        public List<Route> interCityRoutes;
    }
}
