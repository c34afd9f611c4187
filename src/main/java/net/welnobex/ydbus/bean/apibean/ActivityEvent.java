/*
 * Holds a single event URL and extends the carpool module's BaseBean.
 */
package net.welnobex.ydbus.bean.apibean;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;

public class ActivityEvent extends BaseBean {
    public String eventUrl;
}
