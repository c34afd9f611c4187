/*
 * Turns the remaining refund window into text by joining the day, hour and minute parts; the day
 * and minute parts are blank when null or zero.
 */
package net.welnobex.ydbus.bean.apibean.shuttle;

import net.welnobex.ydbus.bean.localbean.BaseBean;

public class ShuttCheckRefundResultBean extends BaseBean {
  public Integer endDay;
  public Integer endHour;
  public Integer endMinute;
  public boolean timeNotEnough;//时间不足：可退款时间未过,服务方：只退不要钱的票
  public String getEndDay(){
    if (endDay == null || endDay == 0){
      return "";
    }
    return endDay + "天";
  }
  public String getEndHour(){
    // Hours still show when days are shown, so 1 day and 0 hours gives 1天0小时; with no days, 0
    // hours is blank, and a null hour is always blank.
    if (endHour == null ||
        (endDay == null || endDay == 0) &&
        endHour == 0 ){
      return "";
    }
    return endHour + "小时";
  }


  public String getEndMinute(){
    if (endMinute == null || endMinute == 0){
      return "";
    }
    return endMinute + "分钟";
  }
  public String getTime(){
    return getEndDay() + getEndHour() + getEndMinute();
  }
}
