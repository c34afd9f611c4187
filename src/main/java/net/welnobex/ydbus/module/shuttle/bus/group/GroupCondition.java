/*
 * Carries the parameters for group-buy requests: the line, the boarding and alighting stops, the
 * passenger count, the group, event and order ids, and a payment type that starts at 1.
 */
package net.welnobex.ydbus.module.shuttle.bus.group;

import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleStop;
import net.welnobex.ydbus.bean.localbean.BaseCondition;

public class GroupCondition extends BaseCondition {
    public String lineId;
    //站点
    public ShuttleStop onStop;
    public ShuttleStop offStop;
    public long assembleCouponEventId;
    public int passengerNum;

    public String lineGroupId;
    public int lineAssembleId;
    public int orderId;

    //支付方式，默认1
    public int paymentType=1;



}
