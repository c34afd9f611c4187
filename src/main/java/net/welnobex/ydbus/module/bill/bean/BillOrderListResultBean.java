/*
 * Wraps one page of orders for invoicing; BillListPresenter hands only resultList to the view and
 * drops the paging counters.
 */
package net.welnobex.ydbus.module.bill.bean;

import java.util.List;

import net.welnobex.ydbus.bean.localbean.BaseBean;

/**
 * 发票详情的订单list
 */

public class BillOrderListResultBean extends BaseBean {

    public List<BillOrderBean> resultList;
    public int total;
    public int index;
    public int size;
}
