/*
 * Holds a long event id with string line, boarding stop and alighting stop ids.
 */
package net.welnobex.ydbus.network.shuttle.body;

import net.welnobex.ydbus.network.body.BaseBody;

public class JoinGroupBody extends BaseBody {

    public long assembleCouponEventId;
    public String lineId;
    public String onStopId;
    public String offStopId;
}
