/*
 * Carries a call request id, a service phone number and the user's cancel count through plain
 * getters and setters. No value is checked.
 */
package net.welnobex.ydbus.module.taxi.bean;

public class CancelNums {

  private int callRequestId;
  private String servicePhone;
  private int userCancelCount;

  public int getCallRequestId() {
    return callRequestId;
  }

  public String getServicePhone() {
    return servicePhone;
  }

  public int getUserCancelCount() {
    return userCancelCount;
  }

  public void setCallRequestId(int callRequestId) {
    this.callRequestId = callRequestId;
  }

  public void setServicePhone(String servicePhone) {
    this.servicePhone = servicePhone;
  }

  public void setUserCancelCount(int userCancelCount) {
    this.userCancelCount = userCancelCount;
  }
}
