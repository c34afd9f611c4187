/*
 * Models a route lookup reply: lists of routes, nearest routes and history routes, plus enterprise
 * info.
 */
package net.welnobex.ydbus.api.response;

import com.google.gson.annotations.Expose;

import java.util.List;

import net.welnobex.model.BaseModel;
import net.welnobex.model.table.Route;
import net.welnobex.ydbus.api.BaseResponse;
import net.welnobex.ydbus.bean.apibean.Enterprise;

/**
 * 路线查询
 */
public class RouteResponse extends BaseResponse {
    @Expose
    public RouteInfo data;

    /**
     * All four fields bind to JSON keys that match their Java names.
     */
    public class RouteInfo extends BaseModel {
        @Expose
        public List<Route> lineList;
        @Expose
        public List<Route> nearestList;
        @Expose
        public List<Route> historyList;
        /**
         * Read as the apibean Enterprise type.
         */
        @Expose
        public Enterprise enterprise;
    }
}
