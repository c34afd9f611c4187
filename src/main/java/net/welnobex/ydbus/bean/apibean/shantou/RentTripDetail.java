/*
 * Live state of one rental trip: order ids, times, origin and destination, driver and bus, status
 * flags, and nested extra-fee and route objects. toString prints every field by name, with the
 * nested objects shown through their own string conversion.
 */
package net.welnobex.ydbus.bean.apibean.shantou;

import net.welnobex.ydbus.bean.localbean.BaseBean;

public class RentTripDetail extends BaseBean{
    public String allowCancelTime;
    public int cancelType;
    public int carFee;
    public String carImgUrl;
    public String carTypeDesc;
    public int carTypeId;
    public String centerOrderId;
    public long curTime;
    public String departTime;
    public double destinationLat;
    public double destinationLng;
    public String destinationName;
    public String driverBusNo;
    public String driverName;
    public String driverPhoneNumber;
    public String estimateArriveTime;
    public boolean hasTomorrowTrip;
    public String leftStartTime;
    public boolean needSleep;
    public double originLat;
    public double originLng;
    public String originName;
    public String packageDetail;
    public String parentCenterOrderId;
    public String rentDays;
    /**
     * Nested fee and route details, each null until assigned.
     */
    public RentTripExtraFee rentTripExtraFee;
    public RentTripRoute rentTripRoute;
    /**
     * An integer flag rather than a boolean, so callers compare it to a number.
     */
    public int showCancelButton;
    public long ticketId;
    /**
     * Trip state kept as a raw int with no range check here.
     */
    public int tripStatus;

    @Override
    public String toString() {
        // Builds the text by concatenation in declaration order; string fields are wrapped in
        // single quotes, and null strings or null nested objects print as null instead of
        // throwing.
        return "RentTripDetail{" +
                "allowCancelTime='" + allowCancelTime + '\'' +
                ", cancelType=" + cancelType +
                ", carFee=" + carFee +
                ", carImgUrl='" + carImgUrl + '\'' +
                ", carTypeDesc='" + carTypeDesc + '\'' +
                ", carTypeId=" + carTypeId +
                ", centerOrderId='" + centerOrderId + '\'' +
                ", curTime=" + curTime +
                ", departTime='" + departTime + '\'' +
                ", destinationLat=" + destinationLat +
                ", destinationLng=" + destinationLng +
                ", destinationName='" + destinationName + '\'' +
                ", driverBusNo='" + driverBusNo + '\'' +
                ", driverName='" + driverName + '\'' +
                ", driverPhoneNumber='" + driverPhoneNumber + '\'' +
                ", estimateArriveTime='" + estimateArriveTime + '\'' +
                ", hasTomorrowTrip=" + hasTomorrowTrip +
                ", leftStartTime='" + leftStartTime + '\'' +
                ", needSleep=" + needSleep +
                ", originLat=" + originLat +
                ", originLng=" + originLng +
                ", originName='" + originName + '\'' +
                ", packageDetail='" + packageDetail + '\'' +
                ", parentCenterOrderId='" + parentCenterOrderId + '\'' +
                ", rentDays='" + rentDays + '\'' +
                ", rentTripExtraFee=" + rentTripExtraFee +
                ", rentTripRoute=" + rentTripRoute +
                ", showCancelButton=" + showCancelButton +
                ", ticketId=" + ticketId +
                ", tripStatus=" + tripStatus +
                '}';
    }
}
