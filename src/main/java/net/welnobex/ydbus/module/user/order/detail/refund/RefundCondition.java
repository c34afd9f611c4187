/*
 * Carries the order id and comma-joined ticket print ids for refund price and refund calls.
 */
package net.welnobex.ydbus.module.user.order.detail.refund;

import net.welnobex.ydbus.bean.localbean.BaseCondition;

public class RefundCondition extends BaseCondition {
    public String orderId;
    public String ticketPrintIdStr;
}
