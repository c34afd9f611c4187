/*
 * Holds the detail of one shuttle line: its base info, an optional reverse direction, the route
 * points, the schedules and the passengers. It also carries flags and defaults for selling and
 * checking tickets. The forward base info is the ShuttleLine2 subtype, and the reverse side is a
 * separate ShuttleLineReverseDetail.
 */
package net.welnobex.ydbus.bean.apibean.shuttle;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.bean.localbean.BaseBean;
import net.welnobex.ydbus.bean.shuttlebus.ShuttlePassenger;

public class ShuttleLineDetail extends BaseBean {
    public int  isCollect;
    public int  passengerRegistration;
    /**
     * Defaults to 1 when the source gives no value.
     */
    public int  checkTicketType = 1;
    //线路详情实体类
    public ArrayList<String> unionLineIds;
    /**
     * Boxed, so it stays null when absent, unlike the int flags above.
     */
    public Integer unionSale;
    public ShuttleLine2 lineBaseInfo;
    /**
     * Defaults to 5 when not supplied.
     */
    public int showSeconds = 5;
    public String paymentAgreement;
    public List<ShuttlePassenger> passengerResList;//乘车人
    public int enableStudentRefund;
    public boolean showPriceTag=false;
    public ShuttleLineReverseDetail reverseLineBaseInfo;

    public List<LinePoint> pointList;//路线图
    public List<ShuttleSchedule> scheduleList;//班次列表
    public boolean hasReverseCoupon;
    public long ticketId;
    public NewLineInfo newVersionLineInfo;

    public int stopTicketTime;
    public boolean canSale;
}
