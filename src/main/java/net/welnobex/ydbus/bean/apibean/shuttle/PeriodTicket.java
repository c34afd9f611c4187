/*
 * A period-ticket product for a multi-type list: identity, prices and discount, sale status,
 * direction, a ticket-count limit and its bookable dates, both per day and grouped by month.
 * getItemType holds the only logic, mapping saleStatus 1 to TYPE_CAN_BUY and every other value to
 * TYPE_NO_BUY. Price, identity and sale fields are private behind getters and setters; mode, the
 * calendar lists and the selection fields are public and set directly.
 */
package net.welnobex.ydbus.bean.apibean.shuttle;

import com.mdroid.lib.recyclerview.MultipleEntity;

import java.util.List;

import net.welnobex.ydbus.bean.localbean.BaseBean;
import net.welnobex.ydbus.module.schoolline.bean.CalendarByMonthBean;

/**
 * Func:周期票产品
 */

public class PeriodTicket extends BaseBean implements MultipleEntity {


  /**
   * getItemType here returns only the first and third of these five codes.
   */
  public static final int TYPE_CAN_BUY = 0;
  public static final int TYPE_CAN_BUY_MONTH = 1;
  public static final int TYPE_NO_BUY = 2;
  //已经购买过单程票,不能在购买月卡
  public static final int TYPE_NO_BUY_ALREADY_BOUGHT = 3;
  public static final int TYPE_NO_BUY_ALREADY_BOUGH_REPEAT = 4;
  /**
   * {"ticketId":null,"mode":10,"name":"深圳北<->湾区数竞",
   * "discount":0.6,"originPrice":2,"discountPrice":1,"periodType":1,
   * "selectedTicketNum":null,"saleStatus":null,"ticketOriginPrice":null,
   * "ticketDiscountPrice":null,"periodTicketCalendars":null,"periodTicketDirection":0}
   * 在首页展示传0,若在详情界面则需要传后台返回的对应的模式
   */
  public int mode;

  /**
   * periodType = 1 单程
   */
  private int periodType;
  private double discount;
  /**
   * Prices are whole ints, as in the sample's originPrice 2 and discountPrice 1, while discount
   * stays a double ratio such as 0.6.
   */
  private int originPrice;
  private int discountPrice;
  private String name;
  private int id;
  /**periodTicketType = 0表示单程，1表示往返*/
  public Integer periodTicketType;
  public int periodTicketDirection;
  public List<PeriodTicketCalendar> periodTicketCalendars;
  /**
   * A month-grouped calendar kept alongside periodTicketCalendars; nothing here fills one from the
   * other, so each must be set on its own.
   */
  public List<CalendarByMonthBean> periodTicketCalendarsByMonth;
  public String ticketDetailPic;

  //单程票多张时,购买的最大票数
  private int selectedTicketNum;
  /**
   * Zero by default, which getItemType treats as not buyable.
   */
  private int saleStatus;
  private int ticketOriginPrice;
  private int ticketDiscountPrice;
  public boolean isSelected;
  public String periodName;
  public int payType = 0;

  public double getDiscount() {
    return discount;
  }

  public int getDiscountPrice() {
    return discountPrice;
  }

  public int getId() {
    return id;
  }

  @Override public int getItemType() {
    if (saleStatus == 1) {
      return TYPE_CAN_BUY;
    }
    return TYPE_NO_BUY;
  }

  public String getName() {
    return name;
  }

  public int getOriginPrice() {
    return originPrice;
  }

  public List<PeriodTicketCalendar> getPeriodTicketCalendars() {
    return periodTicketCalendars;
  }

  public int getPeriodType() {
    return periodType;
  }

  public int getSaleStatus() {
    return saleStatus;
  }

  public int getSelectedTicketNum() {
    return selectedTicketNum;
  }

  public int getTicketDiscountPrice() {
    return ticketDiscountPrice;
  }

  public int getTicketOriginPrice() {
    return ticketOriginPrice;
  }

  /**
   * Widens the int argument into the double field, so 1 is stored as 1.0.
   */
  public void setDiscount(int discount) {
    this.discount = discount;
  }

  public void setDiscountPrice(int discountPrice) {
    this.discountPrice = discountPrice;
  }

  public void setId(int id) {
    this.id = id;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setOriginPrice(int originPrice) {
    this.originPrice = originPrice;
  }

  public void setPeriodTicketCalendars(List<PeriodTicketCalendar> periodTicketCalendars) {
    this.periodTicketCalendars = periodTicketCalendars;
  }

  public void setPeriodType(int periodType) {
    this.periodType = periodType;
  }

  public void setSaleStatus(int saleStatus) {
    this.saleStatus = saleStatus;
  }

  public void setSelectedTicketNum(int selectedTicketNum) {
    this.selectedTicketNum = selectedTicketNum;
  }

  public void setTicketDiscountPrice(int ticketDiscountPrice) {
    this.ticketDiscountPrice = ticketDiscountPrice;
  }

  public void setTicketOriginPrice(int ticketOriginPrice) {
    this.ticketOriginPrice = ticketOriginPrice;
  }
}
