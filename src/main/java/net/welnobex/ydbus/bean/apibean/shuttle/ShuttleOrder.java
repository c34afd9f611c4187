/*
 * An order for one shuttle trip. It holds the forward line and its tickets, and optionally a
 * reverse line with its own tickets. It also carries price and coupon figures, payment flags, the
 * stops and passengers, and reservation limits. Only toString has logic; it prints every field.
 */
package net.welnobex.ydbus.bean.apibean.shuttle;

import java.util.List;

import net.welnobex.ydbus.bean.localbean.BaseBean;

public class ShuttleOrder extends BaseBean {
    public ShuttleLine lineInfo;
    public String orderId;
    public long createTime;
    public int orderPrice;
    public int bizType;
    public int payStatus;
    public List<ShuttleTicket> ticketList;
    public int realPrice;
    public int couponId;
    public int couponType;
    public String couponTypeDesc;
    public int userCouponId;
    /**
     * Both discount figures are double while the price fields are int, so mixing them in
     * arithmetic widens to double.
     */
    public double disCount;
    public double preferentialAmount;
    public int couponPrice;
    public long companyId;
    public int cityId;
    public String cityName;
    /**
     * Reverse-direction counterparts of lineInfo and ticketList; a one-way order may leave them
     * null.
     */
    public ShuttleLine reverselineInfo;
    public List<ShuttleTicket> reverseTicketList;
    public boolean swithH5Pay;
    public boolean reverseTicketTypeHasPeroid;//折返路单次票是否有多张
    public boolean goTicketTypeHasPeriod;
    public long lineGroupId;
    public String payCenterSign;
    public String body;

    public String orderNo;
    public String offStopId;
    public String onStopId;
    public String passengerIds;
    /**
     * Starts at 0 until set from the response or by the caller.
     */
    public int ticketType=0;

    public int maxReserveDays;//最迟提前预约天数
    public String scheduleTime;//班次日期
    public int passengerNum;//乘车人数

    public int scheduleNum;//班次数量
    /**
     * These three flags start false, so a missing key in the source reads as false.
     */
    public boolean existReservedOrder=false;//是否存在预约单
    public boolean returnTraffic = false;//是否返回交管局识别码
    public boolean returnSztFace = false;//是否云脸识别码

    @Override
    public String toString() {
        // Prints all fields in declaration order. Strings are wrapped in single quotes, so a null
        // prints as 'null'. Nested lines and ticket lists print through their own toString. A new
        // field is not printed until it is added here too.
        return "ShuttleOrder{" +
                "lineInfo=" + lineInfo +
                ", orderId='" + orderId + '\'' +
                ", createTime=" + createTime +
                ", orderPrice=" + orderPrice +
                ", bizType=" + bizType +
                ", payStatus=" + payStatus +
                ", ticketList=" + ticketList +
                ", realPrice=" + realPrice +
                ", couponId=" + couponId +
                ", couponType=" + couponType +
                ", couponTypeDesc='" + couponTypeDesc + '\'' +
                ", userCouponId=" + userCouponId +
                ", disCount=" + disCount +
                ", preferentialAmount=" + preferentialAmount +
                ", couponPrice=" + couponPrice +
                ", companyId=" + companyId +
                ", cityId=" + cityId +
                ", cityName='" + cityName + '\'' +
                ", reverselineInfo=" + reverselineInfo +
                ", reverseTicketList=" + reverseTicketList +
                ", swithH5Pay=" + swithH5Pay +
                ", reverseTicketTypeHasPeroid=" + reverseTicketTypeHasPeroid +
                ", goTicketTypeHasPeriod=" + goTicketTypeHasPeriod +
                ", lineGroupId=" + lineGroupId +
                ", payCenterSign='" + payCenterSign + '\'' +
                ", body='" + body + '\'' +
                ", orderNo='" + orderNo + '\'' +
                ", offStopId='" + offStopId + '\'' +
                ", onStopId='" + onStopId + '\'' +
                ", passengerIds='" + passengerIds + '\'' +
                ", ticketType=" + ticketType +
                ", maxReserveDays=" + maxReserveDays +
                ", scheduleTime='" + scheduleTime + '\'' +
                ", passengerNum=" + passengerNum +
                ", scheduleNum=" + scheduleNum +
                ", existReservedOrder=" + existReservedOrder +
                ", returnTraffic=" + returnTraffic +
                ", returnSztFace=" + returnSztFace +
                '}';
    }
}
