package net.welnobex.ydbus.module.carpool.network.smallbus.body.order;

import java.util.List;

import net.welnobex.ydbus.module.carpool.network.smallbus.body.BaseBody;

/**
 * 叫车 / 下单请求
 */
public class MatchBody extends BaseBody {
    public int cityId;
    public int newCityId;
    public int startStationId;
    public int endStationId;
    public int startStationType;
    public int endStationType;
    public double startLat;
    public double startLng;
    public double endLat;
    public double endLng;
    public String startName;
    public String endName;
    public double startPointLat;
    public double startPointLng;
    public double endPointLat;
    public double endPointLng;
    public String startPointName;
    public String endPointName;
    public double sysStartLat;
    public double sysStartLng;
    public double sysEndLat;
    public double sysEndLng;
    public double lat;
    public double lng;
    public int passengerNum;
    public int adultNum;
    public int childrenNum;
    public int estimateArrivalLevel;
    public int orderType;
    public int orderAppointment;
    public int carpoolType;
    public int tabPosition;
    public int userCouponId;
    public int busId;
    public int driverId;
    public int thanksFee;
    public int isSysCancel;
    public int ticketId;
    public long requestId;
    public String busNo;
    public String appointmentBusNo;
    public String chooseEarliestTime;
    public String chooseLatestTime;
    public String rideType;
    public String resultCode;
    public String uid;
    public String verificationCode;
    public String version;
    public String tracks;
    public List<PassWayBody> trackList;

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    @Override
    public String toString() {
        return "MatchBody{cityId=" + cityId + ", startStationId=" + startStationId + ", endStationId=" + endStationId
                + ", startName=" + startName + ", endName=" + endName + ", passengerNum=" + passengerNum
                + ", orderType=" + orderType + ", orderAppointment=" + orderAppointment + ", userCouponId=" + userCouponId
                + ", chooseEarliestTime=" + chooseEarliestTime + ", chooseLatestTime=" + chooseLatestTime + '}';
    }
}
