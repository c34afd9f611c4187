/*
 * Describes a carpool coupon whose val means a discount ratio or a flat deduction depending on
 * type; both getters pass val through NumberUtils for display.
 */
package net.welnobex.ydbus.bean.apibean.shuttle;

import net.welnobex.ydbus.bean.localbean.BaseBean;
import net.welnobex.ydbus.utils.NumberUtils;

/**
 * Func:拼车-优惠券对象
 */

public class GroupCoupon extends BaseBean {


  /**
   * "cityIds":"全国"
   * "couponId":2973
   * "couponNum":1
   * "couponTypeName":"一站式乘车券"
   * "id":5
   * "name":"智游四息"
   * "type":1
   * "val":1
   */

  public String cityIds;
  public String cityNames;
  public int couponId;
  public int couponNum;
  public String couponTypeName;
  public String name;
  public int type;

  /**
   * Scales val by ten before formatting, so a ratio of 0.7 becomes 7.0.
   */
  public String getDiscount(){
    return NumberUtils.formatDouble(val*10);
  }
  public String getVal(){
    return NumberUtils.formatDouble(val);
  }
  /**
   * val : 0.7
   * 如果type==0：值为折扣比例；
   * 如果type==1：值为立减金额；
   */
  public double val;
}
