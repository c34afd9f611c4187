/*
 * Holds a carpool event's ids, join state, status, coupon list and a local selection flag. Both
 * prices arrive as integers that the getters divide by 100 before formatting, so an assemblePrice
 * of 150 is formatted from 1.5.
 */
package net.welnobex.ydbus.bean.apibean.shuttle;

import java.util.List;

import net.welnobex.ydbus.bean.localbean.BaseBean;
import net.welnobex.ydbus.utils.NumberUtils;

/**
 * Func:拼车-优惠券列表+拼车活动信息
 */

public class GroupCouponEvent extends BaseBean {
  /**
   * assembleCouponEventId : 5
   * assemblePrice : 1
   * couponList : []
   * joined : 0
   * lineAssembleId : 178
   * originPrice : 2
   * status : 1
   */
  public boolean isSelected = false;

  public String getAssemblePrice(){
    // The double cast keeps the division fractional, so an assemblePrice of 1 yields 0.01 rather
    // than 0.
    return NumberUtils.formatDouble2((double)assemblePrice * 1.0 / 100);
  }
  public String getOriginPrice(){
    return NumberUtils.formatDouble2((double)originPrice * 1.0 / 100);
  }
  public long assembleCouponEventId;
  public int assemblePrice;


  public int joined;
  public long lineAssembleId;
  public int originPrice;
  public int status;
  /**
   * couponId : 2973
   * couponNum : 1
   * name : 5
   */

  public List<GroupCoupon> couponList;

}
