/*
 * Holds a tip as a numeric code plus description text.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.home.route;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;

public class SmallBusCallTips extends BaseBean {
    public int code;
    public String desc;
}
