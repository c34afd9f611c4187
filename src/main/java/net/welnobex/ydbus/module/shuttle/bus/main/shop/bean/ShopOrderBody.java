/*
 * Request body naming a goods order; the constructor fixes platform to "android".
 */
package net.welnobex.ydbus.module.shuttle.bus.main.shop.bean;

import net.welnobex.ydbus.bean.apibean.BaseModel;

public class ShopOrderBody extends BaseModel {
    public ShopOrderBody() {
        platform = "android";
    }

    public String platform;
    public long goodsOrderId;


}
