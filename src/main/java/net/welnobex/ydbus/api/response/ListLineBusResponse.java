/*
 * Models a reply for one line: traffic at its points, the live buses on it and traffic colour
 * strings.
 */
package net.welnobex.ydbus.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.welnobex.model.elecboardentity.Traffic;
import net.welnobex.model.entity.RealTimeBus;
import net.welnobex.ydbus.api.BaseResponse;

/**
 * 批量获取线路上公交车信息、站点交通信息响应
 */
public class ListLineBusResponse extends BaseResponse {
    @Expose
    public Body data;

    public class Body {
        /**
         * Read from line_point_list into Traffic entries.
         */
        @Expose
        @SerializedName("line_point_list")
        public List<Traffic> nodeTraffics;
        /**
         * Read from line_bus_list into RealTimeBus entries.
         */
        @Expose
        @SerializedName("line_bus_list")
        public List<RealTimeBus> realTimeBuses;
        /**
         * Read from line_traffic_list as plain strings, with no parsing into colour values.
         */
        @Expose
        @SerializedName("line_traffic_list")
        public List<String> trafficColors;
    }
}
