/*
 * Snapshot of a carpool request's state: payment flags, seconds left to pay, coach size and seat
 * total, and how many riders are matched or still missing.
 */
package net.welnobex.ydbus.module.carpool.bean.airportbean;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;

public class CarpoolOrderStatus extends BaseBean {
    public boolean waitPay;
    public boolean hasPaid;

    public int passengerNum;
    /**
     * uid and userId are both strings here, while CarpoolOrder holds userId as an int.
     */
    public String uid;
    public int orderId;
    public int leftPayTime; //s
    public int requestId;//：订单id
    public String startTime;  //：当前时间时间yyyyMMddHHmmss
    public int carpoolMode; //请求拼车车辆的型号36座和25座大巴
    public int totalNum; //大巴车 座数 类型
    public double orderPrice; //：总价，原价，元
    public String userId;
    public int type;

    public int hasNum;//已拼到人数
    /**
     * Starts at -1 rather than 0, so a 0 read later comes from a real count, and -1 remains only
     * when nothing set the field.
     */
    public int lackNum = -1; //到司机还差多少人
    public int hasOrderNum;
    public int lackOrderNum;

}
