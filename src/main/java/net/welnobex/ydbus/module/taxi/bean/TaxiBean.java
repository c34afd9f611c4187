package net.welnobex.ydbus.module.taxi.bean;

import net.welnobex.ydbus.bean.localbean.BaseBean;

/**
 * A taxi near the user: position, heading and seconds until it could reach the user.
 */
public class TaxiBean extends BaseBean {
  private double lat;
  private double lng;
  private double angle;
  private int arrivalTime;

  public double getLat() {
    return lat;
  }

  public void setLat(double lat) {
    this.lat = lat;
  }

  public double getLng() {
    return lng;
  }

  public void setLng(double lng) {
    this.lng = lng;
  }

  public double getAngle() {
    return angle;
  }

  public void setAngle(double angle) {
    this.angle = angle;
  }

  public int getArrivalTime() {
    return arrivalTime;
  }
}
