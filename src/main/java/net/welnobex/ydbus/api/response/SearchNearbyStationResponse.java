/*
 * Models a nearby station reply: the search radius, a count and the stations found.
 */
package net.welnobex.ydbus.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.welnobex.model.entity.BusStation;
import net.welnobex.ydbus.api.BaseResponse;

/**
 * 搜索附近站点信息
 */
public class SearchNearbyStationResponse extends BaseResponse {
    public Data data;

    public class Data {
        public double radius;
        public int size;
        /**
         * Filled from near_station_list; radius and size use their Java names as keys.
         */
        @SerializedName("near_station_list")
        public List<BusStation> nearbyStationList;
    }
}
