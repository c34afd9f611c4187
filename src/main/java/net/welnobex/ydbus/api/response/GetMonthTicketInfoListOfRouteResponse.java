/*
 * Extends no base class, so it maps only "data", whose static Data holds an integer size and
 * TicketInfo entries from "inventoryList". The size is read separately and is not checked against
 * the list length.
 */
package net.welnobex.ydbus.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.welnobex.model.entity.TicketInfo;

public class GetMonthTicketInfoListOfRouteResponse {

    @Expose
    @SerializedName("data")
    public Data data;

    public static class Data {

        @Expose
        @SerializedName("size")
        public int size;

        @Expose
        @SerializedName("inventoryList")
        public List<TicketInfo> ticketInfos;
    }
}
