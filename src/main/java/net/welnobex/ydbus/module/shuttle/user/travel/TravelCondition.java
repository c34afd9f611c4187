/*
 * Paging and filter values reused for every trip and ticket query; pageSize 20 drives the
 * adapter's has-more check.
 */
package net.welnobex.ydbus.module.shuttle.user.travel;

import net.welnobex.ydbus.bean.localbean.BaseCondition;

public class TravelCondition extends BaseCondition {
    public int pageNo = 1;
    public int pageSize = 20;
    public boolean isEnd = false;
    public int bizType = 20;
    public String tripType;
    public long ticketId;
}
