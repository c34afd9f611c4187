/*
 * The outcome of placing an order: the line, schedule and stops chosen, the new order id, and
 * whether an unpaid order already exists.
 */
package net.welnobex.ydbus.bean.apibean.shuttle;

import net.welnobex.ydbus.bean.localbean.BaseBean;

public class ShuttleOrderSesult extends BaseBean {
    public String lineId;
    public int schedulerId;
    public ShuttleStop onStop;
    public ShuttleStop offStop;
    public int opIdx;
    public String orderId;
    public boolean hasUnpaidOrder;
}
