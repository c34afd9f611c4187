/*
 * Mutable request state shared by the rental trip screen, its panels and its presenter; callers
 * write its fields in place between calls.
 */
package net.welnobex.ydbus.module.shantou.line;

import net.welnobex.ydbus.bean.localbean.BaseCondition;

public class RentRouteCondition extends BaseCondition {
    public String centerOrderId;

    public long ticketId;

    public int sleepType;

    public int operation;

    public int endOperation;

    public int tomorrowStartType;

    public String parentCenterOrderId;

    public int cancelType;

    public double endLat;

    public double endLng;

    public double nearbyLat;

    public double nearbyLng;

}
