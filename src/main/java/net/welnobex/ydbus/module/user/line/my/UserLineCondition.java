/*
 * Paging parameters: the start index defaults to 0 and the page size to 10.
 */
package net.welnobex.ydbus.module.user.line.my;

import net.welnobex.ydbus.bean.localbean.BaseCondition;

public class UserLineCondition extends BaseCondition {
    public int index = 0;
    public int size = 10;
}
