/*
 * Describes one order row returned for invoice selection, with stations, times, price and status
 * text plus a local selection flag.
 */
package net.welnobex.ydbus.module.bill.bean;

import net.welnobex.ydbus.bean.localbean.BaseBean;

/**
 * 跟后台补充订单列表bean
 */

public class BillOrderListBean extends BaseBean {

    public int bizType;
    public String bizTypeDesc;
    public String onStationName;
    public String offStationName;
    public long orderTime;
    public long centerOrderId;
    public boolean isSelected;

    /**
     * actualPaid is a float and price is a long, while passengerNum and departTime arrive as
     * strings.
     */
    public float actualPaid;
    public int status;
    public String statusDesc;
    public String orderNo;
    public String passengerNum;
    public String departTime;
    public String departTimeStr;
    public long price;
}
