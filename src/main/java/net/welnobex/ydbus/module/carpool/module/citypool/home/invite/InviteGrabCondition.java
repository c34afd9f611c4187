/*
 * Holds the request and line-plan ids that the invite screen passes to its presenter's queries.
 */
package net.welnobex.ydbus.module.carpool.module.citypool.home.invite;

import net.welnobex.ydbus.module.carpool.bean.localbean.BaseCondition;

public class InviteGrabCondition extends BaseCondition {

    /**
     * 行程id
     */
    public long requestId;

    /**
     * 线路方案id
     */
    public long linePlanId;
}
