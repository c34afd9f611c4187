/*
 * Carries the entered name and ID number from the activity to the presenter's request map.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.verified;

import net.welnobex.ydbus.module.carpool.bean.localbean.BaseCondition;

public class SmallBusAuthRealNameCondition extends BaseCondition{
    public String realName;
    public String idCard;
}
