/*
 * Groups school-bus tickets into four lists: in progress, awaiting payment, completed, and
 * futuerTicketList, each null until filled.
 */
package net.welnobex.ydbus.module.carpool.bean.schoolbus;

import java.util.List;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;

public class SchoolBusRouteResult extends BaseBean {
    public List<SchoolBusTicket> processTicketList;
    public List<SchoolBusTicket> waitPayTicketList;
    public List<SchoolBusTicket> completeTicketList;
    public List<SchoolBusTicket> futuerTicketList;
}
