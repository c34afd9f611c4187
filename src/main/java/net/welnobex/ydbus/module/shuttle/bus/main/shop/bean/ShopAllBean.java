/*
 * One goods entry in the shop list, holding the chosen quantity next to the stock count.
 */
package net.welnobex.ydbus.module.shuttle.bus.main.shop.bean;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;

public class ShopAllBean extends BaseBean {
    public int inventory;
    public String imgUrl;
    public int status;
    public String title;
    public String tag;
    public String remark;
    public boolean isTop=false;
    public boolean isBottom=false;
    public long categoryId;
    public long goodsId;
    public long price;
    public String goodsName;
    public int selectCount;
    public int type;

    /**
     * No upper bound here; the stock limit is only reported by isNoInventory.
     */
    public void addSelectCount() {
        selectCount = selectCount + 1;
    }

    /**
     * True once the selection reaches stock, e.g. inventory 2 and selectCount 2; inventory 0 is
     * true at once.
     */
    public boolean isNoInventory() {
        return selectCount >= inventory;
    }

    /**
     * Floors at zero; any count at or below zero becomes 0.
     */
    public void ninusSelectCount() {
        if (selectCount <= 0) {
            selectCount = 0;
        } else {
            selectCount = selectCount - 1;
        }
    }


}
