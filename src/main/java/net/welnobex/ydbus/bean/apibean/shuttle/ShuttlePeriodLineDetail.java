/*
 * Period-ticket detail for a line. It holds the forward and reverse base info, and each direction
 * has its own schedule list.
 */
package net.welnobex.ydbus.bean.apibean.shuttle;

import java.util.List;

import net.welnobex.ydbus.bean.localbean.BaseBean;

public class ShuttlePeriodLineDetail extends BaseBean {
    public ShuttleLine lineBaseInfo;
    public ShuttleLine reverseLineBaseInfo;
    public List<ShuttleSchedule> scheduleList;
    public List<ShuttleSchedule> reverseScheduleList;
}
