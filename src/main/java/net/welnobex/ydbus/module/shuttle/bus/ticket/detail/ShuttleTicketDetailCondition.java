/*
 * Holds the inputs passed to the ticket detail presenter's request methods; isRefresh starts
 * false, and the other fields take Java defaults.
 */
package net.welnobex.ydbus.module.shuttle.bus.ticket.detail;

import net.welnobex.ydbus.bean.localbean.BaseCondition;

public class ShuttleTicketDetailCondition extends BaseCondition {
    public String lineId;
    public String startStopId;
    public long ticketId;
    public int opIdx;//运营班次编号
    public int passengerNum;//乘车人数
    public boolean isRefresh = false;
    public String scheduleId;
    public int bizType;
}
