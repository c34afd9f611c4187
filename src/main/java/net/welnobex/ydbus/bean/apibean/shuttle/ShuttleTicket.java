/*
 * A purchased shuttle ticket as the server returns it, extending ShuttleLine with ticket, refund,
 * pass-period, trip, gifting and rebooking state. Through MultipleEntity it also serves as a
 * RecyclerView list entry whose view type comes from the type field. The formatting methods turn
 * the long timestamps ticketTime, ticketEndTime, periodStartTime and periodEndTime into display
 * strings. They use SimpleDateFormat, so the result depends on the device's default time zone and
 * locale. None of them validate input, so a zero timestamp formats as the epoch date in the local
 * zone.
 */
package net.welnobex.ydbus.bean.apibean.shuttle;

import com.mdroid.lib.recyclerview.MultipleEntity;

import java.text.SimpleDateFormat;
import java.util.List;

import net.welnobex.ydbus.bean.shuttlebus.ShuttlePassenger;

public class ShuttleTicket extends ShuttleLine implements MultipleEntity {

    /* 车票ID */
    public long ticketId;
    /* 乘车人数 */
    public int passengerNum;
    /* 乘车日期时间戳 */
    public long ticketTime;
    /* 乘车日期 */
    public String date;
    /* 地点信息 */
    public List<LinePoint> pointList;
    /* 途径站点信息 */
    public List<ShuttleStop> stopList;
    /* 车牌号（当尚未激活过时，车牌号返回空字符串） */
    public String busNo;
    /* 车票时间状态（true：乘车前，false：乘车中、当前页面有效） */
    public boolean checked;
    /* 车票状态文案描述:如未出行/已退票、待支付  */
    public String statusDisplay;
    /* 核销码，字符0~9 */
    public String verifyCode;
    public int refundPrice;
    /* 可退票次数，未启用该功能时为空 */
    public int refundCount;
    public String refundDesc;
    /* 可退票百分比 */
    public String refundPercentage;
    /* 剩余可退票数 */
    public int refundSurplusCount;
    /* 总退票数 */
    public int refundTotalCount;
    /* 通票ID，非通票时为0 */
    public long periodId;
    /* 通票名称，非通票时为空 */
    public String periodTicketName;
    /* 车票显示分类:1-普通车票(指代单次固定班车)，2-可改签车票，3-次卡车票,  4-周期通票 */
    public Integer periodTicketType;
    /**
     * 本班车票套票图片
     */
    public String ticketListPic;

    public int ticketDirection;

    public String periodName;

    /**
     * true表示此张票是接送票
     */
    public boolean pairTicket;

    public int lineBusinessType;

    public int totalPrice;

    public int actualPay;

    public String ticketDayStr;

    public boolean isPackage;

    /**
     * Read as epoch milliseconds by getTicketEndDay and getTicketEndYear.
     */
    public long ticketEndTime;

    public int opIdx;

    public String orderId;

    public String backGroundColor;

    public String ticketDetailPic;

    public String busPhoto;

    /**
     * Read as epoch milliseconds by getPeriodEndTime; periodStartTime below is read the same way
     * by getPeriodStartTime.
     */
    public long periodEndTime;

    public long periodStartTime;

    public EtaLineInfo lineScheduleEtaInfo;

    public int ticketEtaMode;

    /** 行程状态：
     * 未发车0
     * 行程中1
     * 已关闭2
     * 9 未出行
     * 已完成10
     * 待支付11
     * */
    public int tripStatus;

    /**
     * true 创建行程 ，false 无搭乘行程
     * */
    public boolean hasTrip;

    /**
     * 班车ID
     */
    public String scheduleId;

    /**
     * 校验票：1：正常搭乘，2:学生乘坐
     */
    public int checkTicketType;

    /**
     * 学生乘车人数录入
     */
    public List<ShuttlePassenger> passengerResList;
    /**
     * 乘客录入: 1、需要开关
     */
    public int passengerRegistration;

    /**
     * 免费退票: 1、需要开关
     */
    public int canFreeRefund;
    public int enableStudentRefund;

    /**
     * 礼物票: 0、可转赠 1、不可转赠
     */
    public int canGive;

    /**
     * 是否转赠:  0、未转赠 1、已转赠
     */
    public int isGive;

    /**
     * 是否能改签:  0不可改签，1可改签
     */
    public int canTicketChange;

    /**
     * 车票类型 1：单次车票 2：通票 4：储值通票 6：次卡票 7：包月通票
     */
    public int ticketClass;

    /**
     * 预约出行车票:  0、无需预约出行 1、需要预约出行
     */
    public int reserveStatus;

    /**
     * 通票展示文案
     */
    public String ticketClassDisplay;

    /**
     * 接送机行程ID，用于判断是否可以取消接送机行程
     */
    public String centerTripId;

    /**
     * 付款有效期(分钟)
     */
    public int validateExpireDays;

    /**
     * 二维码
     */
    public String qrcodeUrl;

    /**
     * 取票码
     */
    public String getCode;

    /**
     * 订单id
     */
    public long goodsOrderId;

    /**
     * 列表项类型
     */
    public int type;

    /**
     * Returns type unchanged, so the adapter picks a layout from whatever value was stored in type
     * before the list is bound. An unset field yields 0.
     */
    @Override
    public int getItemType() {
        return type;
    }

    /**
     * DateFormat.format(Object) accepts a Number and treats it as milliseconds, so the long is
     * passed without building a Date. "yyyy.MM.dd" zero-pads month and day, so month 3 day 5 shows
     * as "….03.05". A new formatter is made per call, so no formatter state is shared between
     * calls or threads.
     */
    public String getPeriodEndTime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
        return format.format(periodEndTime);
    }

    /**
     * Uses the same "yyyy.MM.dd" pattern as getPeriodEndTime, applied to periodStartTime, so the
     * start and end of a period render in matching form.
     */
    public String getPeriodStartTime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
        return format.format(periodStartTime);
    }

    /**
     * "MM/dd" gives zero-padded month and day without a year, so month 3 day 5 becomes "03/05".
     * getTicketYear supplies the year separately.
     */
    public String getTicketDay() {
        SimpleDateFormat format = new SimpleDateFormat("MM/dd");
        return format.format(ticketTime);
    }

    /**
     * Same "MM/dd" form as getTicketDay but for ticketEndTime; getTicketEndYear gives the matching
     * year.
     */
    public String getTicketEndDay() {
        SimpleDateFormat format = new SimpleDateFormat("MM/dd");
        return format.format(ticketEndTime);
    }

    /**
     * Four-digit year of ticketEndTime in the default time zone. A timestamp close to midnight on
     * New Year's Eve can therefore show different years on devices in different zones.
     */
    public String getTicketEndYear() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy");
        return format.format(ticketEndTime);
    }

    /**
     * The characters 年, 月 and 日 are not ASCII letters, so SimpleDateFormat copies them literally.
     * Month 3 day 5 renders as "<year>年03月05日".
     */
    public String getTicketTime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        return format.format(ticketTime);
    }

    /**
     * Four-digit year of ticketTime, complementing the year-less getTicketDay.
     */
    public String getTicketYear() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy");
        return format.format(ticketTime);
    }

    /**
     * "EEEE" yields the full weekday name in the default locale. A Chinese locale gives a form
     * such as "星期三", while an English one gives "Wednesday".
     */
    public String getWeek() {
        SimpleDateFormat format = new SimpleDateFormat("EEEE");
        return format.format(ticketTime);
    }

    /**
     * Prints this class's own fields only; fields inherited from ShuttleLine are not included.
     */
    @Override
    public String toString() {
        return "ShuttleTicket{" +
                "ticketId=" + ticketId +
                ", passengerNum=" + passengerNum +
                ", ticketTime=" + ticketTime +
                ", date='" + date + '\'' +
                ", pointList=" + pointList +
                ", stopList=" + stopList +
                ", busNo='" + busNo + '\'' +
                ", checked=" + checked +
                ", statusDisplay='" + statusDisplay + '\'' +
                ", verifyCode='" + verifyCode + '\'' +
                ", refundPrice=" + refundPrice +
                ", refundCount=" + refundCount +
                ", refundDesc='" + refundDesc + '\'' +
                ", refundPercentage='" + refundPercentage + '\'' +
                ", refundSurplusCount=" + refundSurplusCount +
                ", refundTotalCount=" + refundTotalCount +
                ", periodId=" + periodId +
                ", periodTicketName='" + periodTicketName + '\'' +
                ", periodTicketType=" + periodTicketType +
                ", ticketListPic='" + ticketListPic + '\'' +
                ", ticketDirection=" + ticketDirection +
                ", periodName='" + periodName + '\'' +
                ", pairTicket=" + pairTicket +
                ", lineBusinessType=" + lineBusinessType +
                ", totalPrice=" + totalPrice +
                ", actualPay=" + actualPay +
                ", ticketDayStr='" + ticketDayStr + '\'' +
                ", isPackage=" + isPackage +
                ", ticketEndTime=" + ticketEndTime +
                ", opIdx=" + opIdx +
                ", orderId='" + orderId + '\'' +
                ", backGroundColor='" + backGroundColor + '\'' +
                ", ticketDetailPic='" + ticketDetailPic + '\'' +
                ", busPhoto='" + busPhoto + '\'' +
                ", periodEndTime=" + periodEndTime +
                ", lineScheduleEtaInfo=" + lineScheduleEtaInfo +
                ", ticketEtaMode=" + ticketEtaMode +
                ", tripStatus=" + tripStatus +
                ", hasTrip=" + hasTrip +
                ", scheduleId='" + scheduleId + '\'' +
                ", checkTicketType=" + checkTicketType +
                ", passengerResList=" + passengerResList +
                ", passengerRegistration=" + passengerRegistration +
                ", canFreeRefund=" + canFreeRefund +
                ", canGive=" + canGive +
                ", isGive=" + isGive +
                ", canTicketChange=" + canTicketChange +
                ", ticketClass=" + ticketClass +
                ", reserveStatus=" + reserveStatus +
                ", ticketClassDisplay='" + ticketClassDisplay + '\'' +
                ", centerTripId='" + centerTripId + '\'' +
                ", validateExpireDays=" + validateExpireDays +
                ", qrcodeUrl='" + qrcodeUrl + '\'' +
                ", getCode='" + getCode + '\'' +
                ", goodsOrderId=" + goodsOrderId +
                ", type=" + type +
                '}';
    }
}
