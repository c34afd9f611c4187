/*
 * Paging and trip-type filter sent with each trip-list query, with 20 orders per page by default.
 */
package net.welnobex.ydbus.module.shantou.day.order;

import net.welnobex.ydbus.bean.localbean.BaseCondition;

public class TravelOrderCondition extends BaseCondition {

    public int pageNo = 1;
    public int pageSize = 20;
    public String tripType;
}
