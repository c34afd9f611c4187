/*
 * One order in the order list, with amounts as doubles, business type, payment flag, status, its
 * refund records and trip details. isFirst and uplusSubOrder start false.
 */
package net.welnobex.ydbus.bean.apibean.shuttle;

import java.util.List;

import net.welnobex.ydbus.bean.localbean.BaseBean;

/**
 * Func:订单列表
 */

public class OrderBean extends BaseBean {

    public boolean isFirst = false;
    /**
     * 预约时间
     */
    public String orderTimeStr;
    public double totalPrice;
    public long userId;
    public int payFlag;

    public String bizTypeDesc;
    public String centerOrderId;
    public String orderNo;
    /**
     * Kept apart from orderTimeStr above; both are plain strings and nothing here converts one
     * into the other.
     */
    public String orderTime;
    public int bizType;
    public double discountPrice;
    public String goodsName;
    public double actualPaid;
    public int status;
    public String statusDesc;
    public List<RefundOrderBean> refundResList;
    public List<ShuttleTravel> tripDetailList;

    public boolean uplusSubOrder = false;
}
