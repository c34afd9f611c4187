/*
 * Name and image URL for one vehicle type option.
 */
package net.welnobex.ydbus.module.carpool.bean.apibean;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;

public class CarTypeConfig extends BaseBean {
    public String name ;
    public String imageUrl;
}
