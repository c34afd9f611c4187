/*
 * Ticket query result pairing a line's details with its list of time plans.
 */
package net.welnobex.ydbus.module.carpool.bean.schoolbus;

import java.util.List;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;
import net.welnobex.ydbus.module.carpool.bean.smartbusbean.TimeLinePlan;

public class TicketResult extends BaseBean {
    public List<TimeLinePlan> timeList;
    public LineDetail lineInfo;
}
