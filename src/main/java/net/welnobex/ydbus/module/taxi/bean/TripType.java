/*
 * Shared int codes for the taxi module, covering trip status 0 to 7, fee type, payment method and
 * call status. Fields in an interface are implicitly public static final, so callers read them as
 * constants.
 */
package net.welnobex.ydbus.module.taxi.bean;

public interface TripType {

  //    旅程状态
  //    0:等待车主应答
  //    1：司机已接单
  //    2：司机到站
  //    3：行程进行中
  //    4：行程结束等待乘客支付
  //    5:行程结束乘客已支付
  //    6:旅程取消（乘客取消）
  //    7:旅程取消（车主取消）

  static final int WAIT_RESPONSR = 0;
  static final int DRIVER_RECEIVE_ORDER = 1;
  static final int DRIVER_REACH_ON_STATION = 2;
  static final int TRIP_DOING = 3;
  static final int TRIP_FINISH_WAIT_PASSENGR_PAY = 4;
  static final int TRIP_FINISH_PASSENGER_PAYED = 5;
  static final int PASSENGER_CANCEL = 6;
  static final int DRIVER_CANCEL = 7;

  //    费用类型
  // 1：打车费
  static final int CAR_FARE = 1;
  static final int COMPENSATION_FEE = 2;//2：补偿费


  //    paymentType	支付方式
  //        0：默认
  //        1：微信支付
  //        2：支付宝支付
  //        3：线下支付后等待司机确认

  static final int PAYMENTTYPE_DEFAULT = 0;
  static final int PAYMENTTYPE_WETCHAT = 1;
  static final int PAYMENTTYPE_ALIPAY = 2;
  static final int PAYMENTTYPE_OFFLINE = 3;

  /**
   * Call status codes are declared out of numeric order: 1 waiting, 2 cancelled with no order, 3
   * received, 4 received then cancelled, 5 finished.
   */
  static final int CALLSTATUS_NO_ORDER_CANCEL = 2;
  static final int CALLSTATUS_WAIT_RECEIVE_ORDER = 1;
  static final int CALLSTATUS_RECEIVE_ORDER = 3;
  static final int CALLSTATUS_RECEIVE_ORDER_CANCEL = 4;
  static final int CALLSTATUS_FINISH = 5;

}
