/*
 * Pairs an order id with a numeric refund amount as plain data.
 */
package net.welnobex.ydbus.module.carpool.bean.smartbusbean;

import net.welnobex.ydbus.module.carpool.bean.localbean.BaseModel;

public class RefundPrice extends BaseModel {
    public String orderId;
    public double refundPrice;
}
