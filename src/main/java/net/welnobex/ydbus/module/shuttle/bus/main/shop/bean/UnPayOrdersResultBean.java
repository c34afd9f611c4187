/*
 * Carries one order id, as noted on the field.
 */
package net.welnobex.ydbus.module.shuttle.bus.main.shop.bean;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;

public class UnPayOrdersResultBean extends BaseBean {
	public long id;// 订单id
}
