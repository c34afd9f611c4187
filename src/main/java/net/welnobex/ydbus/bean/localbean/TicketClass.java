/*
 * Serializable pairing of a start-times string with its list of route stations. TicketTime keeps
 * these in ticketClasses.
 */
package net.welnobex.ydbus.bean.localbean;

import java.util.List;

import net.welnobex.model.entity.RouteStation;

public class TicketClass extends BaseBean {
    public String startTimes;
    public List<RouteStation> stationList;
}
