/*
 * Paging request: index is the zero-based item offset, and pageSize is the item count per request,
 * 10 by default.
 */
package net.welnobex.ydbus.module.user.order.category;

import net.welnobex.ydbus.bean.localbean.BaseCondition;

public class OrderCondition extends BaseCondition {

    public int index ;
    public int pageSize = 10;
}
