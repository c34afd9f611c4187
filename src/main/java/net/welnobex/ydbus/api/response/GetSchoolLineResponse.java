/*
 * Models the server reply that lists school bus routes, which Gson fills from the JSON object
 * under the data key.
 */
package net.welnobex.ydbus.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.welnobex.model.table.Route;
import net.welnobex.ydbus.api.BaseResponse;

public class GetSchoolLineResponse extends BaseResponse {
    /**
     * Left null when the reply JSON carries no data key.
     */
    @Expose
    public Data data;

    public class Data {
        /**
         * 校车路线
         */
        @Expose
        @SerializedName("school_line")
        public List<Route> schoolRoutes;
        /**
         * Read from its own JSON field; nothing here checks it against the length of schoolRoutes.
         */
        @Expose
        public int size;
    }
}
