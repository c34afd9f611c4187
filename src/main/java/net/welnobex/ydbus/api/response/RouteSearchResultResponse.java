/*
 * Models a route search reply that returns running routes and nearest routes separately.
 */
package net.welnobex.ydbus.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.welnobex.model.table.Route;
import net.welnobex.ydbus.api.BaseResponse;

public class RouteSearchResultResponse extends BaseResponse {
    @Expose
    public SearchRouteResultObject data;

    public static class SearchRouteResultObject {
        /**
         * Filled from the key line_running.
         */
        @Expose
        @SerializedName("line_running")
        public List<Route> searchRoutes;
        /**
         * Filled from the key nearest_line.
         */
        @Expose
        @SerializedName("nearest_line")
        public List<Route> nearestRoutes;
    }
}
