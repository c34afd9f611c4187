/*
 * Holds what a repeat order needs: the line, departure time, on and off stops, and whether an
 * unpaid order exists.
 */
package net.welnobex.ydbus.bean.apibean.appoint;

import net.welnobex.ydbus.bean.localbean.BaseBean;

//再来一单
public class AppointOrderAgainBean extends BaseBean {
    public String orderId;
    public boolean hasUnpaidOrder;
    public boolean isLeaveNow;

    public Integer opIdx;
    public String lineId;

    public String departTime;

    public AppointStop onStop;
    public AppointStop offStop;
}
