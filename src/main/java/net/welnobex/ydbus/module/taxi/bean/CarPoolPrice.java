/*
 * Price quote for a carpool trip. It holds a success price, a fail price with its passenger count,
 * and a billingType that selects taxi-meter or fixed-price billing, with fixedPrice as the fixed
 * amount.
 */
package net.welnobex.ydbus.module.taxi.bean;

import net.welnobex.ydbus.bean.localbean.BaseBean;

/**
 * 拼车价格
 */
public class CarPoolPrice extends BaseBean {
  /**
   * 价格
   */
  private int carpoolSuccessPrice;
  /**
   * Price when the carpool does not form, paired with passengerNum below.
   */
  private int carpoolFailPrice;
  /**
   * 未拼成车乘车人数
   */
  private int passengerNum;

  /**
   * Values for billingType. Nothing here enforces them, and a new instance starts at 0, which
   * matches neither.
   */
  public static final int TAXI_METER = 1;
  public static final int FIXED_PRICE = 2;
  private int billingType;
  private int fixedPrice;

  public int getBillingType() {
    return billingType;
  }

  public int getCarpoolFailPrice() {
    return carpoolFailPrice;
  }

  public int getCarpoolSuccessPrice() {
    return carpoolSuccessPrice;
  }

  public int getFixedPrice() {
    return fixedPrice;
  }

  public int getPassengerNum() {
    return passengerNum;
  }

  public void setBillingType(int billingType) {
    this.billingType = billingType;
  }

  public void setCarpoolFailPrice(int carpoolFailPrice) {
    this.carpoolFailPrice = carpoolFailPrice;
  }

  public void setCarpoolSuccessPrice(int carpoolSuccessPrice) {
    this.carpoolSuccessPrice = carpoolSuccessPrice;
  }

  public void setFixedPrice(int fixedPrice) {
    this.fixedPrice = fixedPrice;
  }

  public void setPassengerNum(int passengerNum) {
    this.passengerNum = passengerNum;
  }
}
