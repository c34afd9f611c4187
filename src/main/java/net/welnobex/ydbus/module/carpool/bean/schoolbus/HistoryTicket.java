/*
 * Past ticket record tying a line's details to the boarding and alighting stations chosen on it.
 */
package net.welnobex.ydbus.module.carpool.bean.schoolbus;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;
import net.welnobex.ydbus.module.carpool.bean.smartbusbean.RouteStation;

public class HistoryTicket extends BaseBean {
    public LineDetail lineInfo;
    public RouteStation onStation;
    public RouteStation offStation;
}
