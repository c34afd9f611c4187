/*
 * Start-up data for the taxi feature: whether taxi service is operating and, in a nested bean, the
 * id and fee type of an order still awaiting payment.
 */
package net.welnobex.ydbus.module.taxi.bean;

import net.welnobex.ydbus.bean.localbean.BaseBean;

public class IndexInit extends BaseBean {

  /**
   * normalOperate : 打车是否运营 true：开通  false:暂不开通
   * unPaidOrder : 未支付订单信息
   */
  private boolean normalOperate;
  /**
   * Starts null and stays null unless set, so callers check it before reading the nested order.
   */
  private UnPaidOrderBean unPaidOrder;

  public UnPaidOrderBean getUnPaidOrder() {
    return unPaidOrder;
  }

  public boolean isNormalOperate() {
    return normalOperate;
  }

  public void setNormalOperate(boolean normalOperate) {
    this.normalOperate = normalOperate;
  }

  public void setUnPaidOrder(UnPaidOrderBean unPaidOrder) {
    this.unPaidOrder = unPaidOrder;
  }

  public static class UnPaidOrderBean extends BaseBean {
    /**
     * callRequestId : 订单标识
     * fundsType : 费用类型 1：打车费 2：补偿费
     */

    private int callRequestId;
    /**
     * Uses the same codes, 1 and 2, that TripType names CAR_FARE and COMPENSATION_FEE.
     */
    private int fundsType;

    public int getCallRequestId() {
      return callRequestId;
    }

    public int getFundsType() {
      return fundsType;
    }

    public void setCallRequestId(int callRequestId) {
      this.callRequestId = callRequestId;
    }

    public void setFundsType(int fundsType) {
      this.fundsType = fundsType;
    }
  }
}
