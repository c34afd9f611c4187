/*
 * Holds the full detail of one on-demand ticket: amounts and times, identity code, service phone,
 * status, action buttons, live ETA entries, route points, stops, on and off stop names and
 * coordinates, bus, passengers, and owning city, operator and order.
 */
package net.welnobex.ydbus.bean.apibean.appoint;

import java.util.List;

import net.welnobex.ydbus.bean.apibean.shuttle.EtaLineInfo;
import net.welnobex.ydbus.bean.apibean.shuttle.LinePoint;
import net.welnobex.ydbus.bean.localbean.BaseBean;

public class AppointTicketdetailBean extends BaseBean {
    public long totalAmount;
    public long departTime;
    /**
     * Boxed Long, so it can be null, unlike departTime, which reads 0 when absent.
     */
    public Long schedulerTime;
    public String identityCode;
    public String customerServicePhone;
    public boolean isLeaveNow;
    //验票的数据  传入二维码给司机验票
    public int checkTicketType;

    /**
     * 订单状态
     * 0 待确认
     * 1 已支付（约车成功）
     * 2 客户取消
     * 3 未支付
     * 4 已过期 (行程已结束)
     * 5 验票
     * 6 约车失败
     * 7 客户取消（待确认取消）
     * 8 司机取消
     * 9 处理中
     * 10 行程中
     * 11退款中
     */
    public int status;
    /**
     * The four lists stay null when absent; nothing here sets them to empty lists.
     */
    public List<AppointTicketButtonBean> buttons;
    public List<EtaLineInfo> etaInfos;
    public List<LinePoint> pointList;
    public List<AppointStopDetail> stops;
    public int isCollect;
    public String lineNo;
    /**
     * Coordinates are plain doubles, so a missing value reads as 0.
     */
    public double offStopLat;
    public double offStopLng;
    public double onStopLng;
    public double onStopLat;
    public int isCheck;
    public String offStopName;
    public String onStopName;
    public String busNo;
    public int passengerNum;
    public int cityId;
    public int bizType;
    public long matchSuccessTime;
    public long companyId;
    public String centerOrderId;
    public String lineId;

    /**
     * Prints every field except checkTicketType, in an order unlike the declarations; the lists
     * are printed through their elements' own toString.
     */
    @Override
    public String toString() {
        return "AppointTicketdetailBean{" +
                "busNo='" + busNo + '\'' +
                ", customerServicePhone='" + customerServicePhone + '\'' +
                ", departTime=" + departTime +
                ", schedulerTime=" + schedulerTime +
                ", identityCode='" + identityCode + '\'' +
                ", isCheck=" + isCheck +
                ", isLeaveNow=" + isLeaveNow +
                ", buttons=" + buttons +
                ", etaInfos=" + etaInfos +
                ", pointList=" + pointList +
                ", stops=" + stops +
                ", isCollect=" + isCollect +
                ", lineNo='" + lineNo + '\'' +
                ", offStopLat=" + offStopLat +
                ", offStopLng=" + offStopLng +
                ", onStopLat=" + onStopLat +
                ", onStopLng=" + onStopLng +
                ", offStopName='" + offStopName + '\'' +
                ", onStopName='" + onStopName + '\'' +
                ", passengerNum=" + passengerNum +
                ", cityId=" + cityId +
                ", bizType=" + bizType +
                ", totalAmount=" + totalAmount +
                ", companyId=" + companyId +
                ", centerOrderId='" + centerOrderId + '\'' +
                ", lineId='" + lineId + '\'' +
                ", matchSuccessTime=" + matchSuccessTime +
                ", status=" + status +
                '}';
    }
}
