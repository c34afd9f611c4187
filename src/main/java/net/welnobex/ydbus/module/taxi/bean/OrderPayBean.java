/*
 * Payment request for a taxi order, built with a payment type, an order id and a coupon id. Its
 * setters let each value change afterwards.
 */
package net.welnobex.ydbus.module.taxi.bean;

import net.welnobex.ydbus.bean.localbean.BaseBean;

/**
 * 订单支付信息bean
 */
public class OrderPayBean extends BaseBean {

  /**
   * This is the only constructor, so all three values must be supplied when an instance is
   * created.
   */
  public OrderPayBean(int paymentType, int taxiOrderId, int userCouponId) {
    this.paymentType = paymentType;
    this.taxiOrderId = taxiOrderId;
    this.userCouponId = userCouponId;
  }

  /**
   * paymentType : 支付类型 0：默认
   * taxiOrderId : 订单标识
   */
  private int paymentType;
  private int taxiOrderId;
  private int userCouponId;

  public int getPaymentType() {
    return paymentType;
  }

  public int getTaxiOrderId() {
    return taxiOrderId;
  }

  public int getUserCouponId() {
    return userCouponId;
  }

  public void setPaymentType(int paymentType) {
    this.paymentType = paymentType;
  }

  public void setTaxiOrderId(int taxiOrderId) {
    this.taxiOrderId = taxiOrderId;
  }

  public void setUserCouponId(int userCouponId) {
    this.userCouponId = userCouponId;
  }
}
