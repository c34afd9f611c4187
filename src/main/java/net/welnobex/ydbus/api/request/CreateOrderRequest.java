/*
 * Holds the line, user, ticket list, start station, end station and channel ids for creating an
 * order, as built by OrderModel.createOrder.
 */
package net.welnobex.ydbus.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.ydbus.api.BaseRequest;

public class CreateOrderRequest extends BaseRequest {

    /**
     * 线路 ID
     */
    @SerializedName("line_id")
    @Expose
    public String routeId;

    /**
     * 用户 ID
     */
    @SerializedName("user_id")
    @Expose
    public String userId;

    /**
     * 票 ID 列表
     */
    @SerializedName("ticket_id_list")
    @Expose
    public String ticketIds;

    /**
     * 起始站
     */
    @SerializedName("start_station_id")
    @Expose
    public String startStationId;

    /**
     * 终点站
     */
    @SerializedName("end_station_id")
    @Expose
    public String endStationId;

    @Expose
    public String channel_id;

    public CreateOrderRequest(String routeId,
                              String userId,
                              String ticketIds,
                              String startStationId,
                              String endStationId,
                              String channelId) {
        this.routeId = routeId;
        this.userId = userId;
        this.ticketIds = ticketIds;
        this.startStationId = startStationId;
        this.endStationId = endStationId;
        this.channel_id = channelId;
    }

}
