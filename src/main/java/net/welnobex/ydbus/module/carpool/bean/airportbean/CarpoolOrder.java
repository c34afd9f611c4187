/*
 * Full carpool order as shown to the rider: payment flags, prices, coupon, driver and vehicle,
 * start and end points, line and plan, status code, how many seats are filled and still missing,
 * waiting limits, and the on and off stations.
 */
package net.welnobex.ydbus.module.carpool.bean.airportbean;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;

public class CarpoolOrder extends BaseBean{

    /**
     * waitPay and hasPaid are separate booleans kept next to the numeric status; read them
     * together with status.
     */
    public boolean waitPay;
    public boolean hasPaid;
    public int orderId;
    public double realPrice;
    public double orderPrice;
    public int userId;
    public int userCouponId;
    public String code;
    public int passengerNum;

    public String driverName;
    public String busNo;

    public double startPointLng;//起点经度
    public double startPointLat; //起点纬度
    public String startPointName;//起点名称
    /**
     * startTime is a long here, unlike the string start time in CarpoolOrderStatus; its unit is
     * not stated.
     */
    public long startTime;//上车时
    public double endPointLng;//: 终点经度
    public double endPointLat; //终点纬度
    public String endPointName;//终点名称

    public int type; // 核载人数
    public int lineId;
    public int linePlanId;
    public int status; //订单状态 0：待支付 1：拼车中 2：待交通，3：待上车，4：交通中，7：未完成，8：已完成 9：已退款 10：已取消（用户主动撤销）11：已失效 12:逾期未支付，14:已出票'
    public int totalNum; //此字段代表此字段所在订单的座位总数
    public int hasNum;//已拼到人数
    public int lackNum; //到司机还差多少人
    public int remainingWaitingTime;//预计发起拼车所需等待时间，单位s，getTicket后跳转页会用到此字段，此接口统一返回0
    public int hasOrderNum;//:  已拼到人数，等同hasNum
    public int lackOrderNum;//差多少人等待发车，等同lackNum

    /**
     * The same waiting limit is given twice, once as a timestamp string and once as a count of
     * seconds below.
     */
    public String maxWaitPayTime;// :最长拼车时间yyyyMMddHHmmss
    public int maxWaitPayTimeSecond;//: 最长拼车时间，单位秒
    public String planTimeStr;//: 预约单发起拼车时间MM月dd日HH:mm

    /**
     * onStation and offStation use the apibean Station type, not the station class nested in
     * AirportLine.
     */
    public Station onStation;
    public Station offStation;
    public double unitPrice;
    public int carpoolDemandId;
    public int carpoolMode;

}
