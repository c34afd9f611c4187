/*
 * Wraps the user's airport tickets as a list of ticket bodies.
 */
package net.welnobex.ydbus.bean.apibean.airport;

import java.util.List;

import net.welnobex.ydbus.bean.apibean.BaseModel;

/**
 * 机场 我的车票
 */

public class MyTickets extends BaseModel {

    public List<TicketBody> ticketList;//我的车票列表数据

}
