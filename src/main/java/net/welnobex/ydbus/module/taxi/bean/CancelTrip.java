/*
 * Result of cancelling an order. It holds the isResponsible flag, cancel counts and their maximum,
 * wait-time data, the ticket id, a fee, a non-responsibility type and the trip status afterwards.
 * Every accessor is a plain get or set with no validation.
 */
package net.welnobex.ydbus.module.taxi.bean;

/**
 * 订单取消结果
 */
public class CancelTrip {

  private boolean isResponsible;
  /**
   * maxCancelCount and userCancelCount are stored independently, and nothing here keeps the user
   * count within the maximum.
   */
  private int maxCancelCount;
  private int userCancelCount;
  private int maxWaitTime;
  /**
   * waitTime is text while maxWaitTime is an int, so comparing the two requires parsing first.
   */
  private String waitTime;
  private int ticketPrintId;
  private int canceledCount;
  private int noResponsibleType;// 非责任取消类型
  private int fee;

  public int getCanceledCount() {
    return canceledCount;
  }

  public int getFee() {
    return fee;
  }

  public int getMaxCancelCount() {
    return maxCancelCount;
  }

  public int getMaxWaitTime() {
    return maxWaitTime;
  }

  public int getNoResponsibleType() {
    return noResponsibleType;
  }

  public int getTicketPrintId() {
    return ticketPrintId;
  }

  /**
   * Reads tripStatus, which is declared further down. Its codes 0 to 7 are the same values as the
   * trip status constants in TripType.
   */
  public int getTripStatus() {
    return tripStatus;
  }

  public int getUserCancelCount() {
    return userCancelCount;
  }

  /**
   * 0:等待车主应答
   * 1：司机已接单
   * 2：司机到站
   * 3：行程进行中
   * 4：行程结束等待乘客支付
   * 5:行程结束乘客已支付
   * 6:旅程取消（乘客取消）
   * 7:旅程取消（车主取消）
   */
  private int tripStatus;

  public String getWaitTime() {
    return waitTime;
  }

  public boolean isResponsible() {
    return isResponsible;
  }

  public void setCanceledCount(int canceledCount) {
    this.canceledCount = canceledCount;
  }

  public void setFee(int fee) {
    this.fee = fee;
  }

  public void setMaxCancelCount(int maxCancelCount) {
    this.maxCancelCount = maxCancelCount;
  }

  public void setMaxWaitTime(int maxWaitTime) {
    this.maxWaitTime = maxWaitTime;
  }

  public void setNoResponsibleType(int noResponsibleType) {
    this.noResponsibleType = noResponsibleType;
  }

  public void setResponsible(boolean responsible) {
    isResponsible = responsible;
  }

  public void setTicketPrintId(int ticketPrintId) {
    this.ticketPrintId = ticketPrintId;
  }

  public void setTripStatus(int tripStatus) {
    this.tripStatus = tripStatus;
  }

  public void setUserCancelCount(int userCancelCount) {
    this.userCancelCount = userCancelCount;
  }

  public void setWaitTime(String waitTime) {
    this.waitTime = waitTime;
  }
}
