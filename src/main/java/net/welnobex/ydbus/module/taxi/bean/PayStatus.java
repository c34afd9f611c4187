/*
 * Payment state of a taxi order. It holds a paid flag, fee type and description, a payment method
 * code with its text, an int price and the order id, all behind plain accessors.
 */
package net.welnobex.ydbus.module.taxi.bean;

import net.welnobex.ydbus.bean.localbean.BaseBean;

/**
 * 支付状态
 */
public class PayStatus extends BaseBean {

  /**
   * 是否支付		必选	true：已支付  false：未支付
   */
  private boolean hasPaid;
  private String feeDesc;
  /**
   * 1：打车费
   2：补偿费
   */
  private int fundsType;
  /**
   * The codes for this field are listed in TripType as the PAYMENTTYPE constants, 0 to 3.
   */
  private int paymentType;
  private String paymentTypeDesc;
  private int price;
  private int taxiOrderId;

  public String getFeeDesc() {
    return feeDesc;
  }

  public int getFundsType() {
    return fundsType;
  }

  public int getPaymentType() {
    return paymentType;
  }

  public String getPaymentTypeDesc() {
    return paymentTypeDesc;
  }

  public int getPrice() {
    return price;
  }

  public int getTaxiOrderId() {
    return taxiOrderId;
  }

  public boolean isHasPaid() {
    return hasPaid;
  }

  public void setFeeDesc(String feeDesc) {
    this.feeDesc = feeDesc;
  }

  public void setFundsType(int fundsType) {
    this.fundsType = fundsType;
  }

  public void setHasPaid(boolean hasPaid) {
    this.hasPaid = hasPaid;
  }

  public void setPaymentType(int paymentType) {
    this.paymentType = paymentType;
  }

  public void setPaymentTypeDesc(String paymentTypeDesc) {
    this.paymentTypeDesc = paymentTypeDesc;
  }

  public void setPrice(int price) {
    this.price = price;
  }

  public void setTaxiOrderId(int taxiOrderId) {
    this.taxiOrderId = taxiOrderId;
  }
}
