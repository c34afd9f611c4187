/*
 * Fields returned for a created order: trade channel, business type and the order identifiers
 * described beside each field.
 */
package net.welnobex.ydbus.module.shuttle.bus.main.shop.bean;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;

public class CreatOrdersResultBean extends BaseBean {

	public String tradeChannel;// 交易渠道
	public int bizType;
	public long goodsOrderId;//支付的订单号
	public String centerOrderId;// 统一订单编号
	public String outTradeNo;// 外部交易编号
	public String orderNo;// 本系统订单流水号
}
