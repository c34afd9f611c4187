/*
 * Mutable parameter object passed to the route presenter's calls, holding the bus, ticket, city,
 * addresses, stations, position and option fields as public fields. It is Serializable, but
 * serialization only succeeds if every non-null, non-transient field's type is serializable too.
 * passengerNum, initType and countType start at 1, isSelected starts false, and all other fields
 * keep Java defaults.
 */
package net.welnobex.ydbus.module.carpool.module.citypool.home.route;

import com.amap.api.maps.model.LatLng;

import java.io.Serializable;

import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.module.carpool.bean.apibean.Address;
import net.welnobex.ydbus.module.carpool.bean.apibean.Bus;
import net.welnobex.ydbus.module.carpool.bean.apibean.CitypoolTicket;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;
import net.welnobex.ydbus.module.carpool.bean.localbean.BaseCondition;

public class CitypoolRouteCondition extends BaseCondition implements Serializable {

    public long requestId;
    public Bus bus;
    public CitypoolTicket ticket;
    public OperationCity city;
    public Address startAddress;
    public Address endAddress;
    public Station onStaion;
    public Station offStation;
    public String busNo;
    public int ticketId;
    public int type;
    public int addressType;
    public int passengerNum = 1;
    public boolean isSelected = false;
    public int initType = 1;
    public LatLng latLng;
    /**
     * Raw coordinates stored separately from latLng. Nothing here keeps the two in sync.
     */
    public double lng;
    public double lat;
    public String rematchType;
    public int countDownTime;
    public int refundType;
    public int countType = 1;
}
