/*
 * Holds the start and end time strings of one service period.
 */
package net.welnobex.ydbus.module.carpool.bean.apibean;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;

public class ServiceTime extends BaseBean {

    public String startTime;
    public String endTime;
}
