/*
 * A page of orders: the result list plus total, index and size counters.
 */
package net.welnobex.ydbus.bean.apibean.shuttle;

import java.util.List;

import net.welnobex.ydbus.bean.localbean.BaseBean;

public class OrderResultBean extends BaseBean {
  public List<OrderBean> resultList;
  public int total;
  public int index;
  public int size;
}
