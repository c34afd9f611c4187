/*
 * Shop home data: the inventory id and the goods categories, each with its goods.
 */
package net.welnobex.ydbus.module.shuttle.bus.main.shop.bean;

import java.util.List;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;

public class ShopMainResultBean extends BaseBean {
	public int goodsInventoryId;
	public List<ShopTypeBean> categoryResList;
}
