/*
 * One goods category: id, name, its goods list, a selection flag and a selectsUp count.
 */
package net.welnobex.ydbus.module.shuttle.bus.main.shop.bean;

import java.util.List;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;

public class ShopTypeBean extends BaseBean {


    public long categoryId;

    public String categoryName;
    public boolean isSelect;
    public int selectsUp;
    public List<ShopAllBean> goodsResList;


}
