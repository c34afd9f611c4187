package net.welnobex.ydbus.module.taxi.bean;

import net.welnobex.ydbus.bean.localbean.BaseBean;

import java.util.List;

/**
 * One taxi call as the server follows it: the call request, its start and end, and once a driver
 * answers, the ticket (trip) with its status (TripType), driver and pay info.
 */
public class PassengerStatus extends BaseBean {
  private int callRequestId;
  private int callRequestStatus;
  /**
   * Epoch milliseconds as text.
   */
  private String callRequestCreateTime;
  private int taxiOrderId;
  private int ticketPrintId;
  private int ticketPrintStatus;
  private TicketPrintInfoBean ticketPrintInfo;
  private String startName;
  private String startLatitude;
  private String startLongitude;
  private String endName;
  private String endLatitude;
  private String endLongitude;
  private int targetBizType;
  private String tips;
  private PayStatus payInfo;

  public int getCallRequestId() {
    return callRequestId;
  }

  public int getCallRequestStatus() {
    return callRequestStatus;
  }

  public String getCallRequestCreateTime() {
    return callRequestCreateTime;
  }

  public int getTaxiOrderId() {
    return taxiOrderId;
  }

  public int getTicketPrintId() {
    return ticketPrintId;
  }

  public int getTicketPrintStatus() {
    return ticketPrintStatus;
  }

  public void setTicketPrintStatus(int ticketPrintStatus) {
    this.ticketPrintStatus = ticketPrintStatus;
  }

  public TicketPrintInfoBean getTicketPrintInfo() {
    return ticketPrintInfo;
  }

  public String getStartName() {
    return startName;
  }

  public String getStartLatitude() {
    return startLatitude;
  }

  public String getStartLongitude() {
    return startLongitude;
  }

  public String getEndName() {
    return endName;
  }

  public String getEndLatitude() {
    return endLatitude;
  }

  public String getEndLongitude() {
    return endLongitude;
  }

  public int getTargetBizType() {
    return targetBizType;
  }

  public String getTips() {
    return tips;
  }

  public PayStatus getPayInfo() {
    return payInfo;
  }

  public void setPayInfo(PayStatus payInfo) {
    this.payInfo = payInfo;
  }

  /**
   * The driver and car that took the call, and the track driven so far.
   */
  public static class TicketPrintInfoBean extends BaseBean {
    private String driverName;
    private String driverPhoneNum;
    private String carNo;
    private String orgName;
    private List<PointsBean> points;

    public String getDriverName() {
      return driverName;
    }

    public String getDriverPhoneNum() {
      return driverPhoneNum;
    }

    public String getCarNo() {
      return carNo;
    }

    public String getOrgName() {
      return orgName;
    }

    public List<PointsBean> getPoints() {
      return points;
    }

    /**
     * x is the longitude, y the latitude.
     */
    public static class PointsBean extends BaseBean {
      private double x;
      private double y;

      public double getX() {
        return x;
      }

      public double getY() {
        return y;
      }
    }
  }
}
