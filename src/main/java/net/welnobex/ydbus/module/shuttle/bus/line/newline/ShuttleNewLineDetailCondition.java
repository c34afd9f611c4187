/*
 * Carries a line id, a start stop id, and a schedule time defaulting to "00:00".
 */
package net.welnobex.ydbus.module.shuttle.bus.line.newline;

import net.welnobex.ydbus.bean.localbean.BaseCondition;

public class ShuttleNewLineDetailCondition extends BaseCondition{
    public String lineId;

    public String scheduleTime = "00:00";

    public String startStopId;

}
