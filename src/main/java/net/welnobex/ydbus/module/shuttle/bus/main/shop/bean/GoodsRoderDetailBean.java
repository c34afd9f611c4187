/*
 * One item of a goods order: which goods, its name and image, how many, and the unit price.
 */
package net.welnobex.ydbus.module.shuttle.bus.main.shop.bean;

import net.welnobex.ydbus.bean.apibean.BaseModel;

public class GoodsRoderDetailBean extends BaseModel{
    public long goodsId;
    public String goodsName;
    public String imgUrl;
    public int goodsNum;
    public int price;//单个食品的金额
}
