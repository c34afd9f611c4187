/*
 * Mutable state that the carpooling screen shares with its presenter. Every presenter call takes
 * this object and reads its ids and counters when it builds a request, or on every tick in the
 * case of countDown.
 */
package net.welnobex.ydbus.module.carpool.module.airport.carpooling;

import net.welnobex.ydbus.module.carpool.bean.localbean.BaseCondition;
import net.welnobex.ydbus.enums.BizTypeEnum;
import net.welnobex.ydbus.module.carpool.network.airport.body.CarPoolBody;

public class CarpoolingCondition extends BaseCondition {
    public int remainingWaitingTime = 90;//剩余等待时间
    public int waitingTime = 0;//已等待时间
    public String maxWaitPayTime;//最长等待时间
    public long maxWaitPayTimeSecond;//最长等待时间秒
    public int carpoolDemandId;
    /**
     * countDown reads this on every tick, so changing it switches the display without restarting
     * the timer.
     */
    public int countDownType = 1;//倒计时类型,1(支付倒计时)，2(等待计时)，3(60秒取消倒计时)
    public int orderId;
    public int carpoolMode;//拼车模式
    public int userCouponId;//优惠券的id
    public int passengerNum;

    public CarPoolBody body;
    public int linePlanId;

    public int bizType = BizTypeEnum.AIRPORT_CARPOOL.getType();
    public int type;
    public int status;
}
