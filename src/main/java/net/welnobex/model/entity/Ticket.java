/*
 * Holds one ticket as Gson maps it from JSON, with @Expose marking the mapped fields and ticketId
 * read from the "id" key. ticketType picks the monthly or daily branch, and that branch decides
 * which time field is the deadline and which label is shown. The date helpers parse ticketTime
 * with the full "yyyy-MM-dd HH:mm:ss" pattern. getDayStr, getMonthStr and getWeekStr all go
 * through getTicketDate, so they share its fallback to the current moment.
 */
package net.welnobex.model.entity;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.welnobex.model.BaseModel;

public class Ticket extends BaseModel {

    /**
     * ticketType is matched against these two values with case-sensitive equals, so "Monthly"
     * matches neither and the ticket counts as neither kind.
     */
    public static final String TICKET_TYPE_MONTH = "monthly";
    public static final String TICKET_TYPE_DAILY = "daily";
    private static final String TYPE_MONTH_CN = "月票";
    private static final String TYPE_TIME_CN = "次票";
    @Expose
    public String serialNum;
    @Expose
    public String ticketCount;
    @Expose
    public String lineId;
    @Expose
    @SerializedName("id")
    public String ticketId;
    @Expose
    public String ticketPrintId;
    @Expose
    public String status;
    @Expose
    public String checkTicketType;
    @Expose
    public String ticketType;
    @Expose
    public String ticketTime;
    @Expose
    public String ticketTimeEnd;
    @Expose
    public double ticketPrice;
    @Expose
    public String dayPrice;
    @Expose
    public String isactive;
    @Expose
    public String isExpired;
    @Expose
    public int ticketSize;
    @Expose
    public boolean isAlter;
    @Expose
    public List<String> ticketDateList;
    public static final String CHECKTICKETTYPE_QECODE = "qrcode";
    public static final String CHECKTICKETTYPE_IDENTIFY = "identifycode";
    public static final int TICKET_NOT_ACTIVE = 0;
    public static final int TICKET_ACTIVE = 1;

    /**
     * Each status value is compared exactly, including the mixed case of the facepay verify
     * results, so these strings must stay character for character as they are.
     */
    public static final String STATUS_UNUSED = "unused";
    public static final String STATUS_UNPAID = "unpaid";
    public static final String STATUS_REPURCHASE = "repurchase";
    public static final String STATUS_FACEPAY_REPURCHASE = "facepayrepurchase";
    public static final String STATUS_FACEPAY_PREORDAIN = "facepaypreordain";
    public static final String STATUS_PREORDAIN = "preordain";// 预约上车购票状态
    public static final String STATUS_CHECKED = "checked";

    public static final String STATUS_FACEPAY_VERIFING = "facepayverifying";// 刷脸预定查票核身
    public static final String STATUS_FACEPAY_VERIFYFAIL = "facepayverifyFail";// 刷脸核身失败
    public static final String STATUS_FACEPAY_VERIFYSUCCEED = "facepayverifySucceed";// 刷脸核身成功

    public static final String STATUS_VERIFING = "verifying";// 刷脸核身
    public static final String STATUS_VERIFYFAIL = "verifyFail";// 刷脸核身失败
    public static final String STATUS_VERIFYSUCCEED = "verifySucceed";// 刷脸核身成功

    public static final String STATUS_CANCLE = "cancle"; //取消（审核不通过，订单取消）
    public static final String STATUS_REFUNDED = "refunded";// 已退票

    public static final String STATUS_OPENED = "opened";// 闸机已开

    public static final String STATUS_ISGIVED = "isGave";// 已赠送

    /**
     * If ticketTime cannot be parsed, getTicketDate substitutes the current time, so these getters
     * show today instead of failing. getWeekStr gives the weekday name in the device's default
     * locale.
     */
    public String getDayStr() {
        return new SimpleDateFormat("dd").format(getTicketDate());
    }

    public String getMonthStr() {
        return new SimpleDateFormat("MM").format(getTicketDate());
    }

    public String getWeekStr() {
        return new SimpleDateFormat("EEEE").format(getTicketDate());
    }

    /**
     * Null or empty dayPrice gives 0, "12.5" gives 12.5, and text that parseDouble rejects also
     * gives 0, so a missing price looks the same as a zero one.
     */
    public double getMonthTicketDayPrice() {
        if (TextUtils.isEmpty(dayPrice)) {
            return 0;

        } else {
            try {
                return Double.parseDouble(dayPrice);
            } catch (Exception e) {
                return 0;
            }
        }
    }
    /**
     * Putting the constant first keeps these checks null-safe: a null ticketType makes both return
     * false.
     */
    public boolean isMonthTicket() {
        return TICKET_TYPE_MONTH.equals(ticketType);
    }

    public boolean isTimeTicket() {
        return TICKET_TYPE_DAILY.equals(ticketType);
    }

    private String getMonthTicketDeadline() {
        return ticketTimeEnd;
    }

    private String getTimeTicketDeadline() {
        return ticketTime;
    }

    /**
     * Returns the day-of-month field of ticketTime, for example 15 when the date part ends in -15.
     * Text that does not match the full date-and-time pattern, such as a date with no time,
     * returns 0.
     */
    public int getDayOfMonth() {
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = format.parse(ticketTime);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            return calendar.get(Calendar.DAY_OF_MONTH);
        } catch (ParseException e) {
        }
        return 0;
    }

    /**
     * Any exception while parsing, including a null ticketTime, yields the current date and time,
     * so the result is never null.
     */
    public Date getTicketDate() {
        Date day;
        try {
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            day = format.parse(ticketTime);
        } catch (Exception e) {
            day = new Date();
        }
        return day;
    }

    /**
     * 车票截止时间
     */
    public String getTicketDeadline() {
        // Monthly tickets read ticketTimeEnd, daily ones ticketTime. Any other ticketType gives null, so
        // callers must handle null.
        if (isMonthTicket())
            return getMonthTicketDeadline();
        else if (isTimeTicket()) {
            return getTimeTicketDeadline();
        }
        return null;
    }

    /**
     * Unlike getTicketDeadline, an unknown ticketType gives an empty string here rather than null.
     */
    public String getTicketTypeCn() {
        if (isMonthTicket()) {
            return TYPE_MONTH_CN;
        } else if (isTimeTicket()) {
            return TYPE_TIME_CN;
        }
        return "";
    }


}
