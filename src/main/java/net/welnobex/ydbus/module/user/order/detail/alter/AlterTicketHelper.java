/*
 * Lets the adapter read the route details that all rows share from its host.
 */
package net.welnobex.ydbus.module.user.order.detail.alter;

import net.welnobex.ydbus.bean.apibean.AlterTicketNew;

public interface AlterTicketHelper {
	AlterTicketNew.LineSimpleInfo getTicketInfo();
}
