/*
 * Data holder for an order's state: ticket id, a status code with its description, and the count
 * of orders in progress. It also nests ticket details: on and off area ids, station ids, adult
 * count, start and destination names, and coordinates kept as strings. The departure time is
 * stored as a start and end pair.
 */
package net.welnobex.ydbus.module.citybus.bean;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;

public class CityBusOrderBean extends BaseBean {

    public int ticketId;

    public int orderStatus;
    public int inProgressOrderNum;

    public String orderStatusDesc;

    public CityTicket intercityCarpoolTicket;

    public class CityTicket extends BaseBean {
        public int areaId;
        public int onStationId;
        public int offStationId;
        public int adultNum;
        public String startName;
        public String startLat;
        public String startLon;
        public String destinationName;
        public String destinationLat;
        public String destinationLon;
        public String departTime;
        public String departTimeEnd;
        public int offAreaId;
    }
}
