/*
 * Payment status of an order, with the ticket id and order id.
 */
package net.welnobex.ydbus.module.shuttle.bus.main.shop.bean;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;

public class QuryPayOrdersResultBean extends BaseBean {
	public long ticketId;
	public int payStatus;// 订单支付状态
	public String orderId;
}
