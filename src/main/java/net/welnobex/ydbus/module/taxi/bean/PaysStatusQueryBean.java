/*
 * Query argument naming the taxi order whose payment status is wanted. The only constructor sets
 * the id, but the field is public and can be reassigned.
 */
package net.welnobex.ydbus.module.taxi.bean;

import net.welnobex.ydbus.bean.localbean.BaseBean;

/**
 * 支付状态查询
 */
public class PaysStatusQueryBean extends BaseBean {

  public PaysStatusQueryBean(int taxiOrderId) {
    this.taxiOrderId = taxiOrderId;
  }

  /**
   * taxiOrderId	int	订单标识
   */
  public int taxiOrderId;

}
