package net.welnobex.ydbus.module.taxi.bean;

import net.welnobex.ydbus.bean.localbean.BaseBean;

/**
 * A taxi call: city, start and end, riders and the business type (1 taxi meter, 2 shared taxi).
 */
public class Passenger extends BaseBean {
  private int cityId;
  private double startLatitude;
  private double startLongitude;
  private String startName;
  private double endLatitude;
  private double endLongitude;
  private String endName;
  private int passengerNum;
  private int targetBizType;

  public int getCityId() {
    return cityId;
  }

  public void setCityId(String cityId) {
    this.cityId = Integer.parseInt(cityId);
  }

  public double getStartLatitude() {
    return startLatitude;
  }

  public void setStartLatitude(double startLatitude) {
    this.startLatitude = startLatitude;
  }

  public double getStartLongitude() {
    return startLongitude;
  }

  public void setStartLongitude(double startLongitude) {
    this.startLongitude = startLongitude;
  }

  public void setStartName(String startName) {
    this.startName = startName;
  }

  public double getEndLatitude() {
    return endLatitude;
  }

  public void setEndLatitude(double endLatitude) {
    this.endLatitude = endLatitude;
  }

  public double getEndLongitude() {
    return endLongitude;
  }

  public void setEndLongitude(double endLongitude) {
    this.endLongitude = endLongitude;
  }

  public void setEndName(String endName) {
    this.endName = endName;
  }

  public int getPassengerNum() {
    return passengerNum;
  }

  public void setPassengerNum(int passengerNum) {
    this.passengerNum = passengerNum;
  }

  public void setTargetBizType(int targetBizType) {
    this.targetBizType = targetBizType;
  }
}
