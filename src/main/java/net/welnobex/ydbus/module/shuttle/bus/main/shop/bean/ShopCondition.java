/*
 * Order request tied to a ticket, with the inventory id and goods lines; the list starts empty,
 * not null.
 */
package net.welnobex.ydbus.module.shuttle.bus.main.shop.bean;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.bean.localbean.BaseCondition;

public class ShopCondition extends BaseCondition {

    //购票id
    public long ticketId;
    public long goodsInventoryId;
    public List<ShopBody> goodsReqList=new ArrayList<>();




}
