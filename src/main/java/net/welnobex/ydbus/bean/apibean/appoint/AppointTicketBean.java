/*
 * Carries a ticket order's payment status and order id, which toString prints in a fixed one-line
 * form.
 */
package net.welnobex.ydbus.bean.apibean.appoint;

import net.welnobex.ydbus.bean.localbean.BaseBean;

public class AppointTicketBean extends BaseBean {
    public int payStatus;//： 0 待支付 1 已支付 2 客户取消 3 未支付
    public String orderId;

    @Override
    public String toString() {
        return "AppointOrderStatuBean{" +
                "payStatus=" + payStatus +
                ", orderId='" + orderId + '\'' +
                '}';
    }
}
