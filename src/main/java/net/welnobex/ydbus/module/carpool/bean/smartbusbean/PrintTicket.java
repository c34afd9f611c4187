/*
 * Models one issued ticket as Gson reads it, with status, check-type and price fields, and derives
 * display strings from them. Most getters parse ticketTime, or the service window for events
 * lines, then reformat it, and return an empty string whenever parsing throws. Equality and
 * hashing follow ticketPrintId alone, while compareTo orders tickets by the ride time that
 * rideTime extracts. getRefundPrice combines four price fields into an amount floored at zero.
 */
package net.welnobex.ydbus.module.carpool.bean.smartbusbean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.welnobex.ydbus.module.carpool.bean.localbean.BaseModel;
import net.welnobex.ydbus.module.carpool.utils.DateTimeUtils;
import net.welnobex.ydbus.utils.MathUtils;

/**
 * Ordering and identity use different fields: two tickets with the same ride time compare as 0
 * even when their ticketPrintId values differ, which matters for sorted sets and maps.
 */
public class PrintTicket extends BaseModel implements Comparable<PrintTicket> {

    //刚下单支付完成的状态:未核销
    public static final String STATUS_UNUSED = "unused";
    //已核销的状态
    public static final String STATUS_CHECKED = "checked";
    //未支付状态:未支付
    public static final String STATUS_UNPAID = "unpaid";
    //已抽开的状态:已抽开
    public static final String STATUS_OPENED = "opened";
    //已退款
    public static final String STATUS_REFUNDED = "refunded";
    //已经取消
    public static final String STATUS_CANCLE = "cancle";

    //扫码
    public static final String CHECKTICKETTYPE_QECODE = "qrcode";
    //验证码
    public static final String CHECKTICKETTYPE_IDENTIFY = "identifycode";
    //深圳通刷卡
    public static final String CHECKTICKETTYPE_SZT = "szt";

    //label色值
    @Expose
    public String colorName;
    @Expose
    public String colorStr;
    @Expose
    public boolean canCancelReservation;

    public boolean isSelected = false;
    //每张出票价格
    @Expose
    public double ticketPrice;
    //实际支付总价格
    @Expose
    public double totalPrice;
    //实际支付阶梯优惠部分的金额
    @Expose
    public double realPrice;
    // 已退(选)款总金额
    @Expose
    public double refundPrice;
    //是否可以改签
    @Expose
    public boolean canAlter;
    @Expose
    public boolean canGive;
    @Expose
    public String cannotGiveReason;
    //是否可以退票
    @Expose
    public boolean canRefund;
    //乘车时间yyyy-MM-dd HH:mm:ss
    @Expose
    public String ticketTime;
    //状态：未核销，已核销，已退款，已抽开
    @Expose
    public String status;
    //线路id
    @Expose
    public String lineId;
    //线路type
    @Expose
    public String lineType;
    //总里程（km）
    @Expose
    public double mileage;
    //总时长(分钟)
    @Expose
    public int timeCost;
    //乘车人手机号
    @Expose
    public String phoneNum;
    @Expose
    public String userId;



    //出票id
    @Expose
    public String ticketPrintId;
    @Expose
    @SerializedName("linePlanId")
    public String linePlanId;
    @Expose
    public String startTime;
    @Expose
    public String ticketId;
    @Expose
    public String ticketNum;
    @Expose
    public String orderId;


    //SZT卡号
    @Expose
    public List<String> SZTCardList;
    //二维码字符串
    @Expose
    public String QRCodeStr;
    //验证码
    @Expose
    public String identifyCode;

    //线路模式：quality(一人一座)，express(不限座位)
    @Expose
    public String lineMode;
    @Expose
    public String checkTicketType;
    //票是否已过期
    @Expose
    public String isExpired;
    @Expose
    public String ticketType;
    //出发站名字
    @Expose
    public String startStationName;
    //到站名字
    @Expose
    public String endStationName;
    //开码时间
    @Expose
    public String openCodeTime;


    //线路编号
    @Expose
    public String lineNo;

    //上下车站点
    public RouteStation onStation;
    public RouteStation offStation;

    @Expose
    public boolean isOtherGive;

    /**
     * serviceStartTime and serviceEndTime are read only by the events branch of getStartTime, in
     * yyyy-MM-dd HH:mm:ss form.
     */
    @Expose
    public String serviceStartTime;
    @Expose
    public String serviceEndTime;
    @Expose
    public int serialNum;
    public int ticketSize;
    @Expose
    @Deprecated
    public String lineStartTime;
    @Expose
    @Deprecated
    public String lineModel;

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof PrintTicket))
            return false;
        PrintTicket ticket = (PrintTicket) o;
        // Only ticketPrintId is compared, so tickets that differ in every other field are still
        // equal.
        return ticketPrintId.equals(ticket.ticketPrintId);
    }

    @Override
    public int hashCode() {
        int hash = 0;
        try {
            // The hash follows ticketPrintId, matching equals. A null ticketPrintId hashes to 0.
            hash = ticketPrintId.hashCode();
        } catch (Exception e) {
        }
        return hash;
    }

    public String getMonthStr() {
        if (ticketTime == null)
            return "";
        // The timestamp from DateTimeUtils is used as epoch milliseconds; any exception from it or
        // from formatting yields an empty string, the same as a null ticketTime.
        try {
            long timestamp = DateTimeUtils.formatyyyyMMddHHmm2Time(ticketTime);
            // MM月 gives a zero-padded month followed by the month character, e.g. 03月 for month
            // three.
            DateFormat dateFormat = new SimpleDateFormat("MM月");
            return dateFormat.format(new Date(timestamp));
        } catch (Exception e) {
            return "";
        }
    }

    public String getMonth() {
        if (ticketTime == null)
            return "";
        try {
            long timestamp = DateTimeUtils.formatyyyyMMddHHmm2Time(ticketTime);
            // Same conversion as getMonthStr without the suffix, e.g. 03.
            DateFormat dateFormat = new SimpleDateFormat("MM");
            return dateFormat.format(new Date(timestamp));
        } catch (Exception e) {
            return "";
        }
    }

    public String getDayStr() {
        if (ticketTime == null)
            return "";
        try {
            long timestamp = DateTimeUtils.formatyyyyMMddHHmm2Time(ticketTime);
            DateFormat dateFormat = new SimpleDateFormat("dd");
            return dateFormat.format(new Date(timestamp));
        } catch (Exception e) {
            return "";
        }
    }

    public String getWeekStr() {
        if (ticketTime == null)
            return "";
        try {
            long timestamp = DateTimeUtils.formatyyyyMMddHHmm2Time(ticketTime);
            // EEEE gives the full weekday name in the device's default locale.
            DateFormat dateFormat = new SimpleDateFormat("EEEE");
            return dateFormat.format(new Date(timestamp));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Chooses the text by lineType: events lines show the service window, shuttle lines show
     * departure plus timeCost, and every other type, null included, shows only the departure time.
     */
    public String getStartTime() {
        if ("events".equals(lineType)) {
            try {
                DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date startTimeDate = format.parse(serviceStartTime);
                Date endTimeDate = format.parse(serviceEndTime);
                DateFormat dateFormat = new SimpleDateFormat("HH:mm");
                return dateFormat.format(startTimeDate) + "~" +dateFormat.format(endTimeDate);
            } catch (Exception e) {
                return "";
            }
        }
        if (!"shuttle".equals(lineType)) {
            try {
                //开始时间
                Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(ticketTime);
                DateFormat dateFormat = new SimpleDateFormat("HH:mm");
                return dateFormat.format(date);
            } catch (Exception e) {
                return "";
            }
        }
        // Shuttle branch: for a ticketTime at 08:30 and a timeCost of 45 the result is
        // 08:30~09:15; an end past midnight shows only its clock time.
        try {
            //开始时间
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(ticketTime);
            //计算到站时间
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            // timeCost is in minutes, so the calendar is moved by that many minutes.
            cal.add(Calendar.MINUTE, timeCost);
            DateFormat dateFormat = new SimpleDateFormat("HH:mm");
            return dateFormat.format(date) + "~" + dateFormat.format(cal.getTime());
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Exact, case-sensitive match against STATUS_CHECKED; a null status gives false.
     */
    public boolean isChecked() {
        return STATUS_CHECKED.equals(status);
    }

    public boolean isOpened() {
        return STATUS_OPENED.equals(status);
    }

    @Override
    public int compareTo(PrintTicket another) {
        // A null argument ranks below any ticket. Otherwise the order follows the ride time.
        if (another == null)
            return 1048576;
        // rideTime turns a null or unparsable ticketTime into 0, so such tickets sort before all
        // tickets with a valid time.
        return Long.compare(rideTime(this), rideTime(another));
    }

    private static long rideTime(PrintTicket t) {
        try {
            return DateTimeUtils.formatyyyyMMddHHmm2Time(t.ticketTime);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Rewrites the ride date as yyyy.MM.dd; a null or malformed ticketTime returns an empty
     * string.
     */
    public String getStartDate() {
        try {
            //开始时间
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(ticketTime);
            DateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
            return dateFormat.format(date);
        } catch (Exception e) {
            return "";
        }
    }

    public boolean isTicketExpried() {
        try {
            // Boolean.parseBoolean accepts true in any letter case and returns false for null or
            // any other text.
            return Boolean.parseBoolean(isExpired);
        } catch (Exception e) {
            return false;
        }
    }

    public String getIntegerMileage() {
        try {
            double v = Double.valueOf(mileage);
            // The cast truncates toward zero, so a mileage of 12.9 km shows as 12.
            int i = (int) v;
            return String.valueOf(i);
        } catch (Exception e) {
            return "";
        }
    }

    public Double getRefundPrice() {
        // First step: totalPrice minus realPrice minus the amount already refunded, floored at 0.
        Double refundPrice = MathUtils.doubleSub(MathUtils.doubleSub(totalPrice, realPrice),this.refundPrice);
        if (refundPrice < 0) {
            refundPrice = 0.0;
        }
        // Second step: ticketPrice minus that remainder, also floored at 0. Example: totalPrice
        // 30, realPrice 5, refundPrice 10 give 15, and a ticketPrice of 20 then gives 5; with a
        // ticketPrice of 12 the result is 0.
        Double resultDouble = MathUtils.doubleSub(ticketPrice, refundPrice);
        if (resultDouble < 0) {
            resultDouble = 0.0;
        }
        return resultDouble;
    }
}
