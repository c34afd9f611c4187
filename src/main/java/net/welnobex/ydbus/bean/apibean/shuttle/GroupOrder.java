/*
 * Result of a group order: payment type, order id and status.
 */
package net.welnobex.ydbus.bean.apibean.shuttle;

import net.welnobex.ydbus.bean.localbean.BaseBean;

/**
 * Func:拼车凑团订单
 */

public class GroupOrder extends BaseBean {
  public int paymentType;
  public int orderId;
  public int status;
}
