/*
 * Tickets split in two lists: ones that can take a goods order and ones that cannot.
 */
package net.welnobex.ydbus.module.shuttle.bus.main.shop.bean;

import java.util.List;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;

public class ShopOrdersResultBean extends BaseBean {
    public List<ShopOrderBean> canBuyTicket;
    public List<ShopOrderBean> noBuyTicket;
}
