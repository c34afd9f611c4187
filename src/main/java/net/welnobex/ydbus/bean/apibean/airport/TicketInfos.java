/*
 * Wraps a list of airport ticket bodies for the signed-in user.
 */
package net.welnobex.ydbus.bean.apibean.airport;

import java.util.List;

import net.welnobex.ydbus.bean.apibean.BaseModel;

/** 机场 登录的车票实体 */

public class TicketInfos extends BaseModel{

	public List<TicketBody> ticketList;
}
