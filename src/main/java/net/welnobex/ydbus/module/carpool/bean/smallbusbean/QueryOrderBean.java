/*
 * Returns whether the order can be deleted, false by default, together with an accompanying info
 * string.
 */
package net.welnobex.ydbus.module.carpool.bean.smallbusbean;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;

public class QueryOrderBean extends BaseBean {

    /**
     * 操作 true = 详情，  false 取消支付
     */
    public boolean canDeleted= false;

    public String info;
}
