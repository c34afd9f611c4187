/*
 * Carries the order and ticket identifiers that the presenter sends with its refund requests.
 */
package net.welnobex.ydbus.module.longline.refund;

import net.welnobex.ydbus.bean.localbean.BaseCondition;

public class RefundCondition extends BaseCondition{
  public String orderId;
  public String ticketId;
  public String ticketPrintIdStr;
}
