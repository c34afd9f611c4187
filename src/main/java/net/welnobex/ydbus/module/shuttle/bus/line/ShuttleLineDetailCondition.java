/*
 * Carries the parameters of a shuttle line detail request; scheduleTime defaults to "00:00" until
 * a caller sets it.
 */
package net.welnobex.ydbus.module.shuttle.bus.line;

import net.welnobex.ydbus.bean.localbean.BaseCondition;

public class ShuttleLineDetailCondition extends BaseCondition {
    public String lineId;
    public String startStopId;
    public String lineType;
    public String stopId;
    public int opIdx;
    public String scheduleTime = "00:00";
}
