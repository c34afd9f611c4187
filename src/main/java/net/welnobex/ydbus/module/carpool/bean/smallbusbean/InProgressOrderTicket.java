/*
 * Describes one in-progress ticket. Unlike AppointOrder, it holds its creation time and time
 * window as longs rather than date strings.
 */
package net.welnobex.ydbus.module.carpool.bean.smallbusbean;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;

public class InProgressOrderTicket extends BaseBean {

    public int orderType;
    public int id;
    public int orderAppointment;
    public long createTime;

    /**
     * 预约时间区间
     */
    public long chooseEarliestTime;
    public long  chooseLatestTime;
}
