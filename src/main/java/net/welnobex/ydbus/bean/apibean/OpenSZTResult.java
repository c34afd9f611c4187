/*
 * Wraps the DepositPayment record of an opening order.
 */
package net.welnobex.ydbus.bean.apibean;

public class OpenSZTResult extends BaseModel {
    public DepositPayment orderPayment; //深圳通车票订单支付记录表
}
