/*
 * Models a reply carrying the user's nearest ticket as route run data. It also declares a flat
 * ticket type of string fields. Both nested types extend the apibean BaseModel.
 */
package net.welnobex.ydbus.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.model.entity.DayRouteTicketInfo;
import net.welnobex.ydbus.api.BaseResponse;
import net.welnobex.ydbus.bean.apibean.BaseModel;

public class NearestTicketResponse extends BaseResponse {
    /**
     * Null when the JSON has no data key.
     */
    @Expose
    public Data data;

    /**
     * This extends the BaseModel from net.welnobex.ydbus.bean.apibean, not net.welnobex.model; the
     * ticket is read from "nearestTicket".
     */
    public static class Data extends BaseModel {
        /**
         * Read as a DayRouteTicketInfo rather than as the InternelTicket type below.
         */
        @Expose
        @SerializedName("nearestTicket")
        public DayRouteTicketInfo lineRun;
    }

    // 票对象
    public static class InternelTicket extends BaseModel {
        @Expose
        public String userId;
        @Expose
        public String lineId;
        @Expose
        public String lineName;
        @Expose
        public String lineNo;
        @Expose
        public String ticketId;
        @Expose
        public String ticketTime;
        @Expose
        public String startStationName;
        @Expose
        public String endStationName;
        @Expose
        public String linePlanId;
    }
}
