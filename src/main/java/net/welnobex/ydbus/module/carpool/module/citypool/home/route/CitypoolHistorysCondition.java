/*
 * Paging parameters for the trip list. Pages start at 1 and hold 10 tickets, which matches the
 * fragment's has-more threshold of 10.
 */
package net.welnobex.ydbus.module.carpool.module.citypool.home.route;

import net.welnobex.ydbus.module.carpool.bean.localbean.BaseCondition;

public class CitypoolHistorysCondition extends BaseCondition {
    public int pageNo = 1;
    public int size = 10;
}
