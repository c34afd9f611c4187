/*
 * Order request tied to a schedule instead of a ticket; the goods list starts empty, not null.
 */
package net.welnobex.ydbus.module.shuttle.bus.main.shop.bean;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.bean.localbean.BaseCondition;

public class ShopScCondition extends BaseCondition {

    public long scheduleId;
    public long goodsInventoryId;
    public List<ShopBody> goodsReqList=new ArrayList<>();




}
