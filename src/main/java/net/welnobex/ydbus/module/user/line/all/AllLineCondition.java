/*
 * Holds route query parameters: line type, keyword, offset index, and a page size of 10.
 */
package net.welnobex.ydbus.module.user.line.all;

import net.welnobex.ydbus.bean.localbean.BaseCondition;

public class AllLineCondition extends BaseCondition {
    public String lineType;
    public String queryKey;

    public int index;
    public int size = 10;
}
