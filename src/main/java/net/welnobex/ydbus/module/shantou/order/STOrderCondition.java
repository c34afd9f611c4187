/*
 * Holds the paging values that query sends (index and size) and the order id that cancel sends.
 */
package net.welnobex.ydbus.module.shantou.order;

import net.welnobex.ydbus.bean.localbean.BaseCondition;

public class STOrderCondition extends BaseCondition {
    public int index = 1;
    public int size = 20;
    public long rentOrderId;
}
