/*
 * Wraps one UserOrder for an order detail.
 */
package net.welnobex.ydbus.bean.apibean;

import net.welnobex.model.table.UserOrder;

public class SZTOrderDetail extends BaseModel {
    public UserOrder order;
}
