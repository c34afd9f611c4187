/*
 * One refund entry: on and off stops with their times, line name, ticket count, a numeric creation
 * time, and a handling status code with its text.
 */
package net.welnobex.ydbus.bean.apibean.shuttle;

import net.welnobex.ydbus.bean.localbean.BaseBean;

public class RefundBean extends BaseBean {

  public String offStopName;
  public String offStopTime;
  public String onStopName;
  public String onStopTime;
  public int id;
  public int handleStatus;//退单状态：1待退单，2退单中，3已退单，4退单失败

  public String handleStatusDesc;
  public boolean isFirst;//时间轴样式
  public int ticketCnt;//退单张数
  public long createTime;
  public String lineName;
}
