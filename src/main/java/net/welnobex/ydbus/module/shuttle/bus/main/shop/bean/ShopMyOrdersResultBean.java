/*
 * Wraps the user's goods orders, one ShopMyDetailBean each.
 */
package net.welnobex.ydbus.module.shuttle.bus.main.shop.bean;

import java.util.List;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;

public class ShopMyOrdersResultBean extends BaseBean {
    public List<ShopMyDetailBean> resultList;

}
