/*
 * Fee detail for one taxi order, holding the order id, payment type and pay status codes,
 * estimated and real prices as ints, a double discount and fee description text. All of these use
 * plain accessors.
 */
package net.welnobex.ydbus.module.taxi.bean;

import net.welnobex.ydbus.bean.localbean.BaseBean;

/**
 * 订单费用详情
 */
public class OrderFeeDetail extends BaseBean {

  private int paymentType;
  private int realPrice;
  private double discount;
  private int taxiOrderId;
  private int estimatePrice;
  private int payStatus;
  private String feeDetail;

  public double getDiscount() {
    return discount;
  }

  public int getEstimatePrice() {
    return estimatePrice;
  }

  public String getFeeDetail() {
    return feeDetail;
  }

  public int getPayStatus() {
    return payStatus;
  }

  public int getPaymentType() {
    return paymentType;
  }

  public int getRealPrice() {
    return realPrice;
  }

  public int getTaxiOrderId() {
    return taxiOrderId;
  }

  /**
   * The int argument widens into the double field; for example, 8 is stored as 8.0.
   */
  public void setDiscount(int discount) {
    this.discount = discount;
  }

  public void setEstimatePrice(int estimatePrice) {
    this.estimatePrice = estimatePrice;
  }

  public void setFeeDetail(String feeDetail) {
    this.feeDetail = feeDetail;
  }

  public void setPayStatus(int payStatus) {
    this.payStatus = payStatus;
  }

  public void setPaymentType(int paymentType) {
    this.paymentType = paymentType;
  }

  public void setRealPrice(int realPrice) {
    this.realPrice = realPrice;
  }

  public void setTaxiOrderId(int taxiOrderId) {
    this.taxiOrderId = taxiOrderId;
  }
}
