/*
 * Carries the inputs of one shuttle payment: trip, line, order, coupon and stop ids, flags, and
 * the payment type, which defaults to TYPE_WECHAT (1), with TYPE_ALIPAY as 2.
 */
package net.welnobex.ydbus.module.shuttle.bus.pay;

import net.welnobex.ydbus.bean.localbean.BaseCondition;

public class ShuttlePayCondition extends BaseCondition {
    public static final int TYPE_WECHAT = 1;
    public static final int TYPE_ALIPAY = 2;

    public String centerTripId;
    public String lineId;
    public int userCouponId;
    public String orderId;
    public boolean isOrderSecondPay = false;
    public int paymentType = TYPE_WECHAT;
    public String onStopId;// 上车站
    public String offStopId;// 下车站
    public long createTime;
    public boolean isTrafficCard=false;//是否是轨交卡
    public boolean isMakeUp=false;//是否是补票
}
