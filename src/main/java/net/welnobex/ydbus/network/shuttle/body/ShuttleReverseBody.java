/*
 * Holds line, stop, schedule and passenger-count fields; ShuttleCreateOrderBody nests it twice as
 * reverse choices.
 */
package net.welnobex.ydbus.network.shuttle.body;

import net.welnobex.ydbus.network.body.BaseBody;

public class ShuttleReverseBody extends BaseBody {
    public String lineId;
    public String onStopId;
    public String offStopId;
    public String scheduleTime;
    public String scheduleIdStr;
    public int passengerNum;
    /**
     * A boxed Integer, so it stays null when unset instead of defaulting to 0.
     */
    private Integer periodId;

    public Integer getPeriodId() {
        return periodId;
    }

    public void setPeriodId(Integer periodId) {
        this.periodId = periodId;
    }
}
