/*
 * Reports the user's cancellation count, which defaults to 0, and the cancellation cooldown in
 * minutes.
 */
package net.welnobex.ydbus.module.carpool.bean.smallbusbean;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;

public class CancelOrderBean extends BaseBean {

    /**
     * 用户取消次数
     */
    public int userCancelNum = 0;

    /**
     * 冷却时间
     */
    public int cancelCoolingMinute;
}
