/*
 * Holds the app's view of one ride ticket: bus and driver details, boarding and alighting Station
 * objects, live tracing, pricing and refund data, appointment and rematch state, and the buttons
 * for the order page. Most fields are public and read directly by callers. Three helpers turn int
 * flags into booleans by testing for 1. Four getters parse numeric time strings into longs and
 * answer 0 whenever parsing fails.
 */
package net.welnobex.ydbus.module.carpool.bean.apibean;

import java.util.List;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;
import net.welnobex.ydbus.module.carpool.network.smallbus.body.order.PassWayBody;

public class Ticket extends BaseBean {

    {
        // This instance initializer sits before the field declarations, and those fields have no
        // initializers of their own, so these values survive construction; giving one of them an
        // initializer below would overwrite the value set here. rematchType starts at -1, outside
        // its listed codes 0 to 2, so an unset value cannot be read as a system cancel.
        // callNavigation starts at 1 rather than 0.
        rematchType = -1;
        refundType = 0;

        callNavigation = 1;
    }

    public int arrivalType;             //到达方式 0：准点到达 1：提前到达
    public int busId;
    public String busNo;
    public String busColor;
    public int hasPass;
    public String busImage;
    public int driverId;
    public String driverName;
    public String driverPhoneNum;
    public int lineId;
    public String lineName;
    public String lineNo;
    public int linePlanId;
    /**
     * Station equality uses stationId only, so comparing this with another station ignores names
     * and coordinates.
     */
    public Station onStation;
    public Station offStation;
    public String onStationDistance;
    public int onStationDuration;
    public String offStationDistance;
    /**
     * Distances here are strings while durations are ints.
     */
    public int offStationDuration;
    public String stationNum;
    public int distance;
    public int tripDuration;
    public double price;
    public int seatNum;
    public int ticketId;
    public int passengerNum;
    public int walkToOnStationTimeCost;//步行到上车点所需要的时间
    public String code;

    public int matchNum;
    public int isCloudCard;
    public int cloudCardSuccessNum;
    public int cloudCardFailNum;
    public int navigateTo;//导航的目标地点

    public int rematchType;//重新匹配状态 0：系统自动取消 1：用户主动取消 2：系统退款
    public int ticketStatus;

    //订单关闭原因
    public int refundType;

    public double startSearchLat;//起点的经纬度
    public double startSearchLng;
    public double endSearchLat;
    public double endSearchLng;

    public String ticketTime;
    public String ticketDate;

    /**
     * Kept as a single string, not split into latitude and longitude like the search coordinates
     * above.
     */
    public String tracingPoint;//当前位置的经纬度
    public String tracingStation;//当前行程站点
    public List<Station> tracingStationDetail;//经过站点详情
    public String stopReason; //暂停运营原因

    public List<PassWayBody> trackList;//轨迹列表

    /**
     * A boxed Integer, so unlike the int fields it stays null until set, and unboxing a null in
     * arithmetic throws NullPointerException.
     */
    public Integer timeCost;//分钟

    public int orderId;
    public int orderMode;
    public double mileage;

    /**
     * A long, unlike the string time fields that need the parse helpers below.
     */
    public long busArriveTime;    //小巴到站时间  非预约上车服务约定端是0

    /**
     * 状态
     * 0 --- 待接单
     * 1 --- 已接单
     * 2 --- 小巴到站
     * 3 --- 已上车  小巴发车
     * 4 --- 已到达
     * 5 --- 异常单
     */
    public int status;
    public boolean isGroup;

    public Bus bus;
    public double serviceFee;
    public double refundPrice;
    public boolean hasUsedCoupon;//是否使用过优惠券的true和false
    public String customerPhoneNum;//乘客的客服电话
    public String safePhoneNum;//安全电话
    public String createTime;

    public int rideStatus; //0 无车，1有车
    /**
     * Each TicketButton carries a label, a URL and an int type; the list is null when nothing has
     * set it.
     */
    public List<TicketButton> buttons;//订单页面的按钮
    public double commentScore;

    public boolean needAppraise;//true:用户未评价

    public int totalOrderNum;//累计订单数
    public String driverImageUrl;

    public int showCertInfo;// 0 不展示证书信息
    // 1 展示证书信息

    //能力认证
    public String companyName;//线路下统一的运营公司
    public String qualificationCertNo;//经营/营运证件编号

    public long maxWaitPayTimeSecond;
    public String maxWaitPayTime;//待接单未支付超时时间
    public int orderType;//订单类型  0：实时订单 1：预约订单

    /**
     * A double here, while Payment.realPrice is an int.
     */
    public double realPrice;

    public int responsibilityType;//是否需要乘客指定下车点   0：不需要  1：需要
    public int passengerCallType;//乘客确认下车点是否生效:0：待确认 1：已生效

    public int recommendStation;//0代表在关系范围内  1 代表在关系范围外
    public int parkingTime;//经过站点可停车时间
    public long offTime;//轨迹消失时间

    public String forecastStartTime;//预测开出时间
    public String matchSuccessTime;//订单匹配成功时间
    public String matchSuccessTimeAddTenSecond;//订单匹配成功时间+ 10秒
    public String driverOperArriveStartTime;//司机即将运营时间
    public String rideTypeName; //车型
    public int showShareIcon;//是否展示分享图标 1:展示
    public int orderAppointment;//下车点全关联字段  0:不需要调整  1:需要调整
    public String chooseEarliestTime;//乘客指定的上车时间(此时间为类似于17:30:00格式)
    public String chooseLatestTime;//乘客指定的下车时间(此时间为类似于17:30:00格式)
    /**
     * Unlike PeopleCount.adultCount these have no default, so an unset ticket reports 0 adults and
     * 0 children.
     */
    public int adultNum;
    public int childrenNum;
    public int hasAppraise;//判断是否评价过小巴司机

    public int hasComplaint;//乘客投诉
    public int appointmentOrderRideStatus;
    public int appointmentStatus;
    public int areaNo;

    /**
     * Separate from onStation and offStation, these keep the earlier places as flat fields.
     */
    public double originStartLat;//记录原来的地点经纬度 跟名字
    public double originStartLon;
    public String originOnStationName;
    public int originOnStationId;
    public String originOffStationName;
    public int originOffStationId;
    public double originDestinationLat;
    public double originDestinationLon;

    public int childTicketId;//子车票信息

    /**
     * Its default of 1 comes from the initializer at the top of the class.
     */
    public int callNavigation;
    // 站台停车时间
    public int waitTime;

    /**
     * True only for 1, the out-of-range case; 0 and any other code give false.
     */
    public boolean isRecommendStation(){
        return recommendStation == 1;
    }

    // 是否有预约订单
    public int existAppointmentOrder;
    /**
     * Only the value 1 counts; 0 or any unexpected code gives false.
     */
    public boolean isExistAppointmentOrder() {
        return existAppointmentOrder == 1;
    }

    // 退款状态， 0、未退款  1、已退款
    public int refundStatus;

    // 是否同意早到
    public int agreeEarlyDeparture;


    /**
     * Returns true only for 1, the show value.
     */
    public boolean isShowShareIcon() {
        return showShareIcon == 1;
    }

    @Override
    public String toString() {
        // Prints most fields, nesting onStation, offStation, bus and each button through their own
        // toString; null fields print as "null".
        return "Ticket{" +
                "arrivalType=" + arrivalType +
                ", busId=" + busId +
                ", busNo='" + busNo + '\'' +
                ", hasPass=" + hasPass +
                ", busImage='" + busImage + '\'' +
                ", driverId=" + driverId +
                ", driverName='" + driverName + '\'' +
                ", driverPhoneNum='" + driverPhoneNum + '\'' +
                ", lineId=" + lineId +
                ", lineName='" + lineName + '\'' +
                ", lineNo='" + lineNo + '\'' +
                ", linePlanId=" + linePlanId +
                ", onStation=" + onStation +
                ", offStation=" + offStation +
                ", price=" + price +
                ", seatNum=" + seatNum +
                ", ticketId=" + ticketId +
                ", passengerNum=" + passengerNum +
                ", walkToOnStationTimeCost=" + walkToOnStationTimeCost +
                ", code='" + code + '\'' +
                ", matchNum=" + matchNum +
                ", isCloudCard=" + isCloudCard +
                ", cloudCardSuccessNum=" + cloudCardSuccessNum +
                ", cloudCardFailNum=" + cloudCardFailNum +
                ", navigateTo=" + navigateTo +
                ", rematchType=" + rematchType +
                ", ticketStatus=" + ticketStatus +
                ", refundType=" + refundType +
                ", startSearchLat=" + startSearchLat +
                ", startSearchLng=" + startSearchLng +
                ", endSearchLat=" + endSearchLat +
                ", endSearchLng=" + endSearchLng +
                ", ticketTime='" + ticketTime + '\'' +
                ", ticketDate='" + ticketDate + '\'' +
                ", tracingPoint='" + tracingPoint + '\'' +
                ", tracingStation='" + tracingStation + '\'' +
                ", tracingStationDetail=" + tracingStationDetail +
                ", stopReason='" + stopReason + '\'' +
                ", orderId=" + orderId +
                ", mileage=" + mileage +
                ", timeCost=" + timeCost +
                ", status=" + status +
                ", isGroup=" + isGroup +
                ", bus=" + bus +
                ", serviceFee=" + serviceFee +
                ", refundPrice=" + refundPrice +
                ", hasUsedCoupon=" + hasUsedCoupon +
                ", customerPhoneNum='" + customerPhoneNum + '\'' +
                ", safePhoneNum='" + safePhoneNum + '\'' +
                ", createTime='" + createTime + '\'' +
                ", rideStatus=" + rideStatus +
                ", buttons=" + buttons +
                ", commentScore=" + commentScore +
                ", totalOrderNum=" + totalOrderNum +
                ", driverImageUrl='" + driverImageUrl + '\'' +
                ", showCertInfo=" + showCertInfo +
                ", companyName='" + companyName + '\'' +
                ", qualificationCertNo='" + qualificationCertNo + '\'' +
                ", maxWaitPayTime='" + maxWaitPayTime + '\'' +
                ", maxWaitPayTimeSecond=" + maxWaitPayTimeSecond +
                ", orderType=" + orderType +
                ", realPrice=" + realPrice +
                ", responsibilityType=" + responsibilityType +
                ", passengerCallType=" + passengerCallType +
                ", recommendStation=" + recommendStation +
                ", parkingTime=" + parkingTime +
                ", busArriveTime=" + busArriveTime +
                ", offTime=" + offTime +
                ", matchSuccessTime='" + matchSuccessTime + '\'' +
                ", matchSuccessTimeAddTenSecond='" + matchSuccessTimeAddTenSecond + '\'' +
                ", driverOperArriveStartTime='" + driverOperArriveStartTime + '\'' +
                ", forecastStartTime='" + forecastStartTime + '\'' +
                ", rideTypeName='" + rideTypeName + '\'' +
                ", showShareIcon=" + showShareIcon +
                ", orderAppointment=" + orderAppointment +
                ", chooseEarliestTime='" + chooseEarliestTime + '\'' +
                ", chooseLatestTime='" + chooseLatestTime + '\'' +
                ", adultNum=" + adultNum +
                ", childrenNum=" + childrenNum +
                ", hasAppraise=" + hasAppraise +
                ", hasComplaint=" + hasComplaint +
                ", appointmentOrderRideStatus=" + appointmentOrderRideStatus +
                ", callNavigation=" + callNavigation +
                ", waitTime=" + waitTime +
                ", existAppointmentOrder=" + existAppointmentOrder +
                ", refundStatus=" + refundStatus +
                ", agreeEarlyDeparture=" + agreeEarlyDeparture +
                ", needAppraise=" + needAppraise +
                '}';
    }

    /**
     * 字符串时间转换为long，解析失败返回0
     */
    public long getMatchSuccessTime() {
        // This method shares its name with the String field but returns the parsed value.
        // Long.parseLong throws NumberFormatException for null, empty text, decimals such as "1.5"
        // or surrounding spaces, and each of those becomes 0, so 0 here means unknown rather than
        // a real value; "1700" parses to 1700.
        try {
            return Long.parseLong(matchSuccessTime);
        }catch (NumberFormatException ignore) {
            return 0;
        }
    }

    public long getMatchSuccessTimeAddTenSecond() {
        // Reads the stored text as is; the ten seconds in the name are not added here, so the
        // string must already contain them. A parse failure gives 0.
        try {
            return Long.parseLong(matchSuccessTimeAddTenSecond);
        }catch (NumberFormatException ignore) {
            return 0;
        }
    }

    public long getDriverOperArriveStartTime() {
        // Same parse-or-0 rule, so callers must treat 0 as absent before comparing it with the
        // current time.
        try {
            return Long.parseLong(driverOperArriveStartTime);
        }catch (NumberFormatException ignore) {
            return 0;
        }
    }

    public long getForecastStartTime() {
        // Same parse-or-0 rule; a value like "12:30" is not a number and also yields 0.
        try {
            return Long.parseLong(forecastStartTime);
        }catch (NumberFormatException ignore) {
            return 0;
        }
    }

}
