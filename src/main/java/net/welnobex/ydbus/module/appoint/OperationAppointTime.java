/*
 * Holds the hour, second and pick-time picker selections together with a type that defaults to 1
 * and an end timestamp that defaults to 0.
 */
package net.welnobex.ydbus.module.appoint;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;
import net.welnobex.ydbus.module.carpool.bean.citypoolbean.PickTime;
import net.welnobex.ydbus.module.carpool.bean.citypoolbean.PickTimeHour;
import net.welnobex.ydbus.module.carpool.bean.citypoolbean.PickTimeSecond;

public class OperationAppointTime extends BaseBean {

    public PickTimeHour pickTimeHour;
    public PickTimeSecond pickTimeSecond;
    public PickTime pickTime;
    public int type = 1;
    public long endTimestamp = 0;
}
