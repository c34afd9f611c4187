/*
 * Query condition with a status type, page index and page size, defaulting to "PROCESSING", 1 and
 * 10.
 */
package net.welnobex.ydbus.module.user.complaint;

import net.welnobex.ydbus.bean.localbean.BaseCondition;

public class ComplaintCondition extends BaseCondition {

    public String type = "PROCESSING";
    public int index = 1;
    public int size = 10;
}
