/*
 * Carries the request parameters for the card screen: the inherited seq, token and userId plus the
 * two request-specific fields.
 */
package net.welnobex.ydbus.module.user.szt.manager;

import net.welnobex.ydbus.bean.localbean.BaseCondition;

public class ManagerCondition extends BaseCondition {

    // 解绑条件
    public String cardNo;
    // 查询订单条件
    public String orderId;
}
