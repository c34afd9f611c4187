/*
 * Models a reply listing bus stations, read by Gson from the data object into the Body type.
 */
package net.welnobex.ydbus.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.welnobex.model.entity.BusStation;
import net.welnobex.ydbus.api.BaseResponse;

public class LikeStationResponse extends BaseResponse {
    @Expose
    public Body data;

    /**
     * The field is named data, but its type is Body.
     */
    public class Body {
        /**
         * Filled from the snake_case JSON key station_list.
         */
        @Expose
        @SerializedName("station_list")
        public List<BusStation> likeStations;
    }
}
