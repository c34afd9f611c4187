/*
 * Models a reply that lists suggested routes with a count, read by Gson from the data object.
 */
package net.welnobex.ydbus.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.welnobex.model.table.Route;
import net.welnobex.ydbus.api.BaseResponse;

public class GetSuggestRoutesResponse extends BaseResponse {
    @Expose
    public Data data;

    /**
     * Static, so Gson can create it without an enclosing response instance.
     */
    public static class Data {
        @Expose
        public int size;
        /**
         * Filled from the JSON key lineList.
         */
        @Expose
        @SerializedName("lineList")
        public List<Route> suggestRoutes;
    }
}
