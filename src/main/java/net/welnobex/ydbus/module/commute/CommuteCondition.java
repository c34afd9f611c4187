/*
 * Adds nothing to BaseCondition and serves as getActivityEventUrl's argument type.
 */
package net.welnobex.ydbus.module.commute;

import net.welnobex.ydbus.bean.localbean.BaseCondition;

public class CommuteCondition extends BaseCondition {
}
