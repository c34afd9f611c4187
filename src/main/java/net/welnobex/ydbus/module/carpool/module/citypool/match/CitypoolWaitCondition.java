/*
 * Holds the mutable parameters passed to the presenter's request methods: paging starts at page 1
 * with 10 items per page, plus the request id and thanks fee.
 */
package net.welnobex.ydbus.module.carpool.module.citypool.match;

import net.welnobex.ydbus.module.carpool.bean.localbean.BaseCondition;

public class CitypoolWaitCondition extends BaseCondition {

    public int pageSize = 10;
    public int pageNo = 1;
    public int requestId;

    public int thanksFee;

}
