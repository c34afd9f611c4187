/*
 * Holds two breakfast flags and the goods order id they belong to.
 */
package net.welnobex.ydbus.module.shuttle.bus.main.shop.bean;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;

public class GoodsInfoBean extends BaseBean {
    public boolean isBreakfast;
    public boolean isBreakfastCanNotCancel;
    public long goodsOrderId;
}
