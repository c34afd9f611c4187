/*
 * Declares one accessor that returns a refund ticket's line summary.
 */
package net.welnobex.ydbus.module.user.order.detail.refund.multi;

import net.welnobex.ydbus.bean.apibean.RefundTicket;

public interface RefundTicketHelper {

    RefundTicket.LineSimpleInfo getTicketInfo();
}
