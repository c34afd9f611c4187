/*
 * Holds the inputs for adding a ticket: the chosen station, adult and child counts (one adult and
 * no children by default), business type, request id, seat count and city.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.ticket;

import net.welnobex.ydbus.bean.localbean.BaseCondition;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;

public class SmallBusAddTicketCondition extends BaseCondition {

    public Station station;
    public int adultNum = 1;//成人人数--默认1个
    public int childNum = 0;//儿童人数

    public int bizType;
    public int requestId;

    public int passengerNum;//可入座数

    public int cityId;

}
