/*
 * Carries the order, location, stop and business-type values sent with the return-line query, with
 * bizType defaulting to 1.
 */
package net.welnobex.ydbus.module.shuttle.bus.pay.success;

import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleStop;
import net.welnobex.ydbus.bean.localbean.BaseCondition;

public class ShuttlePaySuccessCondition extends BaseCondition {
    public String orderId;
    public double lng;
    public double lat;
    public String onStopId;
    public String offStopId;
    public ShuttleStop onStop;
    public ShuttleStop offStop;
    public int bizType = 1;
}
