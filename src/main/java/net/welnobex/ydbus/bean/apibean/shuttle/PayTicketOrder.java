/*
 * Gathers the parameters handed on to payment after an order is created: ids, boarding and
 * alighting stops, schedule, passenger count and amount, plus the returned platform, app id, token
 * and signature, and several page flags. Stop ids appear both as strings and inside the onStop and
 * offStop objects.
 */
package net.welnobex.ydbus.bean.apibean.shuttle;

import net.welnobex.ydbus.bean.localbean.BaseBean;

/**
 * Func:创建小钻/大钻->订单,对应的需要跳转到支付中心的参数
 */

public class PayTicketOrder extends BaseBean {

  /**
   * bizType : 3
   * cityId : 110
   * endTime : 2017-10-10 14:24:51
   * lineId : 11
   * maxReserveDays(modeType =XZT):0,支持沿途下车
   * 1,不支持沿途下车
   * 2,不限
   * offStopId : de2c856f90b2991f3d91df6cd1ab0116
   * offStopName : 文体楼（荔树路口）
   * onStopId : 34aaa5c2a4292f7d5b86905859397884
   * onStopName : 灵芝园
   * orderNo : 7016122000190513371000002476
   * passengerNum : 1
   * scheduleNum : 2
   * scheduleTime : 10月11日 周三 08:44
   * totalAmount : 1000
   * userId : 8
   */


  public int bizType;
  public int cityId;
  public String endTime;
  public String lineId;
  public String offStopId;
  public String onStopId;
  public String orderNo;
  /**
   * A string id kept beside orderNo; the sample data carries only orderNo.
   */
  public String orderId;
  public int passengerNum;
  public int scheduleNum;
  public String scheduleTime;
  /**
   * A long integer amount; the sample pairs 1000 with one passenger.
   */
  public long totalAmount;


  /**
   * Full stop objects alongside the onStopId and offStopId strings; nothing here keeps the two
   * forms in step.
   */
  public ShuttleStop onStop;
  public ShuttleStop offStop;

  /**
   * ticketType starts at 0 and isClosePage at true, while every other boolean flag below starts
   * false.
   */
  public int ticketType = 0;
  public boolean isClosePage = true;

  //返回的参数
  public String clientPlatform;
  public String appId;
  public String token;

  public String cityName;
  public String body;


  public int couponId;

  public String companyId;
  public boolean existReservedOrder = false;

  public int maxReserveDays;
  //大钻模式,返回支付拼接链接上
  public int paySatus;

  public boolean returnTraffic = false;
  public boolean returnSztFace = false;
  public boolean openSztFace = false;

  //验签参数
  public String payCenterSign;
}
