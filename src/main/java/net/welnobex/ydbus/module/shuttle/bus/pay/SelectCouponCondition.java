/*
 * Request parameters for coupon lists: order id, line id and integer order price.
 */
package net.welnobex.ydbus.module.shuttle.bus.pay;

import net.welnobex.ydbus.bean.localbean.BaseCondition;

public class SelectCouponCondition extends BaseCondition {
    public String orderId;
    public String lineId;
    public int orderPrice;
}
