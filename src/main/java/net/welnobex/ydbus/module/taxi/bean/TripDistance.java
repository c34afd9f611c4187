package net.welnobex.ydbus.module.taxi.bean;

import net.welnobex.ydbus.bean.localbean.BaseBean;

/**
 * The driver's position and heading, with the distance (km) and seconds still to go.
 */
public class TripDistance extends BaseBean {
  private double driverLat;
  private double driverLng;
  private double angle;
  private double distance;
  private int cost;
  private boolean carPool;

  public double getDriverLat() {
    return driverLat;
  }

  public double getDriverLng() {
    return driverLng;
  }

  public double getAngle() {
    return angle;
  }

  public double getDistance() {
    return distance;
  }

  public void setDistance(double distance) {
    this.distance = distance;
  }

  public int getCost() {
    return cost;
  }

  public boolean isCarPool() {
    return carPool;
  }

  public void setCarPool(boolean carPool) {
    this.carPool = carPool;
  }
}
