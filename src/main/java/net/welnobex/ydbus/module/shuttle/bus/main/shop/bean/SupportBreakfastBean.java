/*
 * Holds one breakfast flag, isBreakfast.
 */
package net.welnobex.ydbus.module.shuttle.bus.main.shop.bean;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;

public class SupportBreakfastBean extends BaseBean {
    public boolean isBreakfast;
}
