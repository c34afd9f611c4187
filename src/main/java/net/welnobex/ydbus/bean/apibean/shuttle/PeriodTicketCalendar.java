/*
 * One bookable date of a product, with inventory, schedule, status and display fields. date is a
 * yyyy-MM-dd string; getDate parses it again on every call, and isPassToday and each display
 * formatter build on that Date. canCheck combines status, stock and whether the date lies before
 * today.
 */
package net.welnobex.ydbus.bean.apibean.shuttle;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import net.welnobex.ydbus.bean.localbean.BaseBean;

/**
 * Func:某个产品可预约日期
 */

public class PeriodTicketCalendar extends BaseBean {
  public long ticketId;
  public String date;
  public String desc;
  public int status;
  public int inventory;
  public int scheduleId;
  public int ticketStatus;
  public String backGroundColor;
  public String dateOfWeek;
  public boolean isSelected;


  //可选，默认为可选
  public boolean canCheck(){
    // With status 0 and inventory 3, today's date gives true; inventory 0, any other status or
    // yesterday's date gives false.
    return status == 0 && inventory > 0 && !isPassToday();
  }

  public int getInventory() {
    return inventory;
  }

  public int getScheduleId() {
    return scheduleId;
  }

  public int getTicketStatus() {
    return ticketStatus;
  }

  public boolean isPassToday(){
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    // Formatting now and parsing it back yields midnight today, so only earlier dates count as
    // past; today itself gives a difference of zero and false.
    String todayTime = sdf.format(new Date(System.currentTimeMillis()));
    SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
    boolean isPass = false;
    try {
      isPass = sdf2.parse(todayTime).getTime() -getDate().getTime() > 0;
    } catch (ParseException e) {
    }
    return isPass;
  }

  public void setDate(String date) {
    this.date = date;
  }

  public void setInventory(int inventory) {
    this.inventory = inventory;
  }

  public void setScheduleId(int scheduleId) {
    this.scheduleId = scheduleId;
  }

  public void setTicketStatus(int ticketStatus) {
    this.ticketStatus = ticketStatus;
  }


  public Date getDate(){
    SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
    Date nowDate = new Date();
    try {
      nowDate = sdf2.parse(date);
    } catch (ParseException e) {
      // unparsable date falls back to now
    }
    // The fallback keeps the current time of day, which is later than midnight, so isPassToday
    // treats an unparsable date as not past.
    return nowDate;
  }

  public String getYYYYMM(){
    // Uses the default locale but fixed Chinese unit characters, with the month padded to two
    // digits.
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月",Locale.getDefault());
    return sdf.format(getDate());
  }
  public String getYYYYDDMM(){
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日",Locale.getDefault());
    return sdf.format(getDate());
  }
  public String getMonth(){
    SimpleDateFormat sdf = new SimpleDateFormat("MM月",Locale.getDefault());
    return sdf.format(getDate());
  }
  public String getDay(){
    SimpleDateFormat sdf = new SimpleDateFormat("dd",Locale.getDefault());
    return sdf.format(getDate());
  }
  public String getDate_MM_DD() {
    return new SimpleDateFormat("MM.dd",Locale.getDefault()).format(getDate());
  }
}
