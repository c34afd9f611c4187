/*
 * Models a purchased or used ticket as parsed from server JSON and derives display values from its
 * raw strings. The date helpers parse ticketTime as yyyy-MM-dd HH:mm:ss. getTicketDate falls back
 * to the current moment on any failure, and the day, weekday and month strings all format its
 * result. The ticketType string decides the Chinese type label and which field serves as the
 * deadline: ticketTimeEnd for monthly tickets and ticketTime for daily ones.
 */
package net.welnobex.ydbus.module.carpool.bean.smartbusbean;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.welnobex.ydbus.module.carpool.bean.localbean.BaseModel;

/**
 * 车票相关bean 已购车票 已用车票使用该bean
 * 注意：考虑到后期车票相关字段会频繁的更改，我们的bean并不会遵循字段统一的MVP原则，实际使用中的字段就作为最终使用字段，不封装字段到localModel
 */
public class Ticket extends BaseModel {

    /**
     * isMonthTicket and isTimeTicket compare ticketType against these values.
     */
    public static final String TICKET_TYPE_MONTH = "monthly";
    public static final String TICKET_TYPE_DAILY = "daily";

//    已购车票状态
    public static final String STATUS_UNPAID = "unpaid"; //等待支付
    public static final String STATUS_PREORDAIN = "preordain";
    public static final String STATUS_CANCLE = "cancle"; //交易取消
    public static final String STATUS_UNUSED = "unused"; //待使用
    public static final String STATUS_CHECKED = "checked"; //已使用
    public static final String STATUS_REFUNDED = "refunded";//已退款
    public static final String STATUS_REPURCHASE = "repurchase";

//    已用车票状态
    public static final String STATUS_VERIFING = "verifying"; //核销中
    public static final String STATUS_VERIFYFAIL = "verifyFail"; //核销失败
    public static final String STATUS_VERIFYSUCCEED = "verifySucceed"; //核销成功
    public static final String STATUS_OPENED = "opened"; //已开票
    public static final String STATUS_ISGIVED = "isGave"; //已转增


    private static final String TYPE_MONTH_CN = "月票";
    private static final String TYPE_TIME_CN = "次票";

    /**
     * Read from the JSON key id, not ticketId.
     */
    @Expose
    @SerializedName("id")
    public String ticketId;

    @Expose
    public String ticketPrintId;

    @Expose
    public String ticketCount;

    @Expose
    public double ticketPrice;

    @Expose
    public String ticketTime;

    @Expose
    public String checkTicketType;

    @Expose
    public String ticketType;

    @Expose
    public boolean isAlter;

    @Expose
    public String serialNum;

    @Expose
    public String lineId;

    /* 已购车票当前状态 */
    @Expose
    public String status;

    @Expose
    public String isactive;

    /**
     * Kept as a string, and getMonthTicketDayPrice turns it into a number.
     */
    @Expose
    public String dayPrice;  //月票每日票价

//    ===================================分割线==========================

    @Expose
    public String ticketTimeEnd;

    @Expose
    public String isExpired;

    @Expose
    public int ticketSize;

    /** 完整日期时间（包含日期和时间） */
    @Expose
    public List<String> ticketDateList;

    public static final String CHECKTICKETTYPE_QECODE = "qrcode";
    public static final String CHECKTICKETTYPE_IDENTIFY = "identifycode";

    public static final int TICKET_NOT_ACTIVE = 0;
    public static final int TICKET_ACTIVE = 1;

    /*----------------------------------计算属性-----------------------------------*/

    public Date getTicketDate() {
        Date date;
            try {
                // A formatter is built on each call, so no SimpleDateFormat is shared between
                // calls; the class is not thread-safe. A null ticketTime makes parse throw, and
                // the broad catch covers that too.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                date = sdf.parse(ticketTime);
            } catch (Exception e) {
                //如果出现解析异常，默认显示当天
                date = new Date();
            }
        return date;
    }

    public String getDayStr() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd");
        // Two-digit day of getTicketDate, such as 05 for the fifth. When parsing fails, this is
        // today's day.
        return dateFormat.format(getTicketDate());
    }

    public String getWeekStr() {
        // Full weekday name in the default locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE");
        return dateFormat.format(getTicketDate());
    }

    public String getMonthStr() {
        // Two-digit month from 01 to 12, unlike Calendar.MONTH, which starts at 0.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM");
        return dateFormat.format(getTicketDate());
    }

    /**
     * 获取月票每日票价
     * @return
     */
    public double getMonthTicketDayPrice() {
        // A null or empty dayPrice returns 0.0 without parsing. A non-numeric one also ends at 0.0
        // because the exception is swallowed, so a result of 0.0 does not show which case
        // happened.
        if(TextUtils.isEmpty(dayPrice)) return 0.0;
        double dayPrice = 0.0;
        try {
            // this.dayPrice is the field, and the unqualified name is the local variable that
            // shadows it.
            dayPrice = Double.parseDouble(this.dayPrice);
        } catch (Exception e) {
        }
        return dayPrice;
    }

    public String getTicketTypeCn() {
//        类型    月票 - monthly 次票 - daily
        if (isMonthTicket()) {
            // Monthly is tested first. Any ticketType other than the two known strings yields an
            // empty label.
            return TYPE_MONTH_CN;
        } else if (isTimeTicket()) {
            return TYPE_TIME_CN;
        }
        return "";
    }

    /**
     * 日票的截至日期
     *
     * @return
     */
    private String getTimeTicketDeadline() {
        return ticketTime;
    }

    /**
     * 月票的截至日期
     *
     * @return
     */
    private String getMonthTicketDeadline() {
        return ticketTimeEnd;
    }

    public int getDayOfMonth()
    {
        // Uses the same full date-time pattern as getTicketDate, so a ticketTime without a time
        // part fails to parse.
        DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        int dayOfMonth = 0;
        try {
            Date date = simpleDateFormat.parse(ticketTime);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // Gives a day of month from 1 to 31. On a ParseException it stays 0, unlike
            // getTicketDate, which falls back to today.
            dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        } catch (ParseException e) {
        }
        return dayOfMonth;
    }

    /**
     * 是否是月票
     *
     * @return
     */
    public boolean isMonthTicket() {
        // The comparison is case-sensitive and works with null: a null ticketType is neither
        // monthly nor daily.
        return TICKET_TYPE_MONTH.equals(ticketType);
    }

    /**
     * 是否是次票
     *
     * @return
     */
    public boolean isTimeTicket() {
        return TICKET_TYPE_DAILY.equals(ticketType);
    }


    /**
     * 截至日期
     *
     * @return
     */
    public String getTicketDeadline() {
        // Monthly tickets return ticketTimeEnd, daily ones ticketTime. Any other ticketType returns null.
        if (isMonthTicket()) {
            return getMonthTicketDeadline();
        } else if (isTimeTicket()) {
            return getTimeTicketDeadline();
        }
        return null;
    }

}
