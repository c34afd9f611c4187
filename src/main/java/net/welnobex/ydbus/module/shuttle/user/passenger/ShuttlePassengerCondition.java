/*
 * Condition type for the passenger screen that adds nothing to BaseCondition.
 */
package net.welnobex.ydbus.module.shuttle.user.passenger;

import net.welnobex.ydbus.bean.localbean.BaseCondition;

public class ShuttlePassengerCondition extends BaseCondition {
}
