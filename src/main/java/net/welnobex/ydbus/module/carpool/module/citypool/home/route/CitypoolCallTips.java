/*
 * Plain data bean holding a numeric code and a text description.
 */
package net.welnobex.ydbus.module.carpool.module.citypool.home.route;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;

public class CitypoolCallTips extends BaseBean {
    public int code;
    public String desc;
}
