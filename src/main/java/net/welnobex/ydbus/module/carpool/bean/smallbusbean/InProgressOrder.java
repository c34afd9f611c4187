/*
 * Summarises the user's active orders: counters, an order status, AppointOrder entries and
 * InProgressOrderTicket entries. Either list is null until it is filled.
 */
package net.welnobex.ydbus.module.carpool.bean.smallbusbean;

import java.util.List;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;

public class InProgressOrder extends BaseBean {

    public int orderAppointment;
    public int inProgressOrderNum;
    public int waitGetOnRunningOrderNum;
    public int ticketId;

    public List<AppointOrder>  appointmentOrderResultRes;

    public int orderStatus;

    public List<InProgressOrderTicket> ticketList;

}
