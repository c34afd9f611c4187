/*
 * Query condition that adds a line id string to the fields of BaseCondition.
 */
package net.welnobex.ydbus.module.longline.passenger;

import net.welnobex.ydbus.bean.localbean.BaseCondition;

public class PassengerCondition extends BaseCondition {
    public String lineIds;

}
