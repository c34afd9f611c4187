/*
 * A refund attached to an order: number, time, status text, amount, and a timeline flag that
 * starts true.
 */
package net.welnobex.ydbus.bean.apibean.shuttle;

import net.welnobex.ydbus.bean.localbean.BaseBean;

public class RefundOrderBean extends BaseBean {
  public String refundNo;
  public String refundTime;
  public String statusDesc;
  public double refundPrice;

  public boolean isShowLine = true;//时间轴样式
}
