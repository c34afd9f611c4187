/*
 * Carries the parameters for line queries and countdowns; the activity sets only lineId.
 */
package net.welnobex.ydbus.module.shuttle.bus.main.group;

import net.welnobex.ydbus.bean.localbean.BaseCondition;

public class GroupRouteCondition extends BaseCondition {

    public int lineType;

    public int lineAssembleId;

    public int lineGrouId;

    public String lineId;
}
