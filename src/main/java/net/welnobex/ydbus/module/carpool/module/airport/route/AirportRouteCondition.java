/*
 * Public, unchecked parameters that the route presenter reads: ticketId for sharing, orderId for
 * opening, querying and refunding a ticket, and ticket for ending a ride and polling the bus.
 */
package net.welnobex.ydbus.module.carpool.module.airport.route;

import com.amap.api.maps.model.LatLng;

import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.module.carpool.bean.apibean.Bus;
import net.welnobex.ydbus.module.carpool.bean.apibean.Ticket;
import net.welnobex.ydbus.module.carpool.bean.localbean.BaseCondition;

public class AirportRouteCondition extends BaseCondition {
    public boolean isSelected = false;
    public int ticketId;
    public double lat;
    public double lng;
    public LatLng latLng;
    public int type;
    public int orderId;

    //拼车取消订单参数
    public int refundType;
    public String rematchType;

    public OperationCity city;
    public Bus bus;
    /**
     * While this is null, end reports failure and queryBusLocation starts no poll.
     */
    public Ticket ticket;
}
