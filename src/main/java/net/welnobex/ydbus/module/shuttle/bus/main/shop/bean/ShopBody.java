/*
 * One goods line in an order request: goods id and quantity.
 */
package net.welnobex.ydbus.module.shuttle.bus.main.shop.bean;

import net.welnobex.ydbus.bean.apibean.BaseModel;

public class ShopBody extends BaseModel {

	public ShopBody() {

	}

	public long goodsId;
	/**
	 * 商品数量
	 */
	public int goodsNum;


}
