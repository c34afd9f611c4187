/*
 * Query parameters for enterprise lines, with paging that starts at page 1 with 20 lines per page.
 */
package net.welnobex.ydbus.module.shuttle.bus.main.enterprise;

import net.welnobex.ydbus.bean.localbean.BaseCondition;

public class ShuttleEnterpriseLineCondition extends BaseCondition {
    public int pageNo = 1;
    public int pageSize = 20;
    public int enterpriseId;
}
