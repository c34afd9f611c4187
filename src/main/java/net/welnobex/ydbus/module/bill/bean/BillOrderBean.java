/*
 * Describes one order that can be attached to an invoice: route stops, amount, ticket time, and
 * two client-side flags for pinning and selection.
 */
package net.welnobex.ydbus.module.bill.bean;

import net.welnobex.ydbus.bean.localbean.BaseBean;

/**
 * 发票详情的订单list
 */

public class BillOrderBean extends BaseBean {

    public int bizType;
    public String bizTypeDesc;
    public String beginStopName;
    public String endStopName;
    public String money;
    public long ticketTime;
    public String tblOrderId;
    public int passengerNum;

    public long ctime;

    //标记是否置顶
    public boolean isTop = false;
    /**
     * Builds a debug string of the main fields. It leaves out ctime and isTop and prints
     * isSelected last, even though that field is declared after this method.
     */
    @Override
    public String toString() {
        return "BillOrderBean{" +
                "bizType=" + bizType +
                ", bizTypeDesc='" + bizTypeDesc + '\'' +
                ", beginStopName='" + beginStopName + '\'' +
                ", endStopName='" + endStopName + '\'' +
                ", money='" + money + '\'' +
                ", ticketTime=" + ticketTime +
                ", tblOrderId='" + tblOrderId + '\'' +
                ", passengerNum=" + passengerNum +
                ", isSelected=" + isSelected +
                '}';
    }

    /**
     * Starts false as a Java field default and is reported by toString.
     */
    public boolean isSelected;
}
