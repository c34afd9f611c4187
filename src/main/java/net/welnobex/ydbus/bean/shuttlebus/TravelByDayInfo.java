/*
 * Serializable riding record. days and time are kept as plain strings, next to a single
 * MiddleStation.
 */
package net.welnobex.ydbus.bean.shuttlebus;

import net.welnobex.ydbus.bean.apibean.shantou.MiddleStation;
import net.welnobex.ydbus.bean.localbean.BaseBean;

public class TravelByDayInfo extends BaseBean {
    //乘车周期
    public String days;
    //途中上车点
    public MiddleStation station;
    //乘车时间
    public String time;
}
