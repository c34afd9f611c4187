/*
 * A page of refund records with total, index and size counters.
 */
package net.welnobex.ydbus.bean.apibean.shuttle;

import java.util.List;

import net.welnobex.ydbus.bean.localbean.BaseBean;

public class RefundResultBean extends BaseBean {
  public List<RefundBean> resultList;
  public int total;
  public int index;
  public int size;
}
