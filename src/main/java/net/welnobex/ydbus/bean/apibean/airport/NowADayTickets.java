/*
 * Wraps the list of airport tickets valid for the current day.
 */
package net.welnobex.ydbus.bean.apibean.airport;

import java.util.List;

import net.welnobex.ydbus.bean.apibean.BaseModel;

/**
 * 机场 当日车票
 */

public class NowADayTickets extends BaseModel {

    public List<TicketBody> nowadayTicketList;//机场当天车票列表
}
