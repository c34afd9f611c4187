/*
 * Carries the passenger ID the passenger page sends for deletion.
 */
package net.welnobex.ydbus.module.shuttle.user.info.fragment.passenger;

import net.welnobex.ydbus.bean.localbean.BaseCondition;

public class UsualPassengerCondition extends BaseCondition {
    /**
     * 乘车人ID
     */
    public String passengerId;
}
