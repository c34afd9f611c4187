/*
 * Describes one row of the on-demand ticket list: type and status with text, bus, date and time,
 * stops, line and whether the trip leaves with the bus.
 */
package net.welnobex.ydbus.bean.apibean.appoint;

import net.welnobex.ydbus.bean.localbean.BaseBean;

public class AppointTicketListBean extends BaseBean {
    //  0 BUS_ERROR_STATUS_DRIVER_CANCEL 1 BUS_ERROR_STATUS_NULL 2 BUS_ERROR_STATUS_PASSENG_CANCEL
    public int type;
    public int status;//： 0 待支付 1 已支付 2 客户取消 3 未支付 4 已过期 0,1 订单取消
    public int passengerNum;
    public String statusDesc;
    public String busNo;
    public long date;
    public String time;
    public long ticketId;
    public String offStopName;
    public String onStopName;
    public String lineNo;
    /**
     * 是否是随车出发
     */
    public boolean isLeaveNow;

    /**
     * Uses the type code directly as the item type, so rows with codes 0, 1 and 2 are told apart
     * by it.
     */
    public int getItemType() {
        return type;
    }

    /**
     * Prints all twelve fields in declaration order, quoting the string ones.
     */
    @Override
    public String toString() {
        return "AppointTicketListBean{" +
                "type=" + type +
                ", status=" + status +
                ", passengerNum=" + passengerNum +
                ", statusDesc='" + statusDesc + '\'' +
                ", busNo='" + busNo + '\'' +
                ", date=" + date +
                ", time='" + time + '\'' +
                ", ticketId=" + ticketId +
                ", offStopName='" + offStopName + '\'' +
                ", onStopName='" + onStopName + '\'' +
                ", lineNo='" + lineNo + '\'' +
                ", isLeaveNow=" + isLeaveNow +
                '}';
    }
}
