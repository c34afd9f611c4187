/*
 * Describes one purchasable ticket offer for a line and date, parsed from server JSON, with
 * helpers that read its string fields. ticketTime and ticketEndTime are parsed as yyyy-MM-dd to
 * give the day of month, the month, a Calendar and an MM.dd range. linePlanTime is parsed with
 * seconds to give an HH:mm departure time. Type, activity and stock checks compare the raw strings
 * and counters against the class constants. Each parsing helper catches failures and returns a
 * fallback instead of throwing.
 */
package net.welnobex.ydbus.module.carpool.bean.smartbusbean;

import android.util.Log;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

import net.welnobex.ydbus.module.carpool.bean.localbean.BaseModel;

public class TicketInfo extends BaseModel {

    public static final String TAG = "TicketInfo";

    @Expose
    @SerializedName("ticketId")
    public String ticketId;

    @Expose
    @SerializedName("lineId")
    public String routeId;

    @Expose
    public String linePlanId;

    @Expose
    @SerializedName("userId")
    public String userId;

    @Expose
    @SerializedName("ticketTime")
    public String ticketTime;

    @Expose
    @SerializedName("ticketTimeEnd")
    public String ticketEndTime;

    @Expose
    public String ticketCount;

    @Expose
    public int userBuyState; //用户可以购买状态，1可以购买，0不可购买

    public double getTicketPriceValue() {
        try {
            // Double.valueOf throws on a null or non-numeric ticketPrice. Either case returns 0
            // here, so a price string of abc reads as 0.0.
            return Double.valueOf(ticketPrice);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The price arrives as a string under the JSON key price. Use getTicketPriceValue to get a
     * number.
     */
    @Expose
    @SerializedName("price")
    public String ticketPrice;

    /**
     * Compared against TYPE_TIME and TYPE_MONTH, which are the strings 0 and 1. Ticket.ticketType
     * is compared against monthly and daily instead.
     */
    @Expose
    @SerializedName("type")
    public String tickeType;

    @Expose
    @SerializedName("isAlterTicket")
    public boolean canAlterTicket;//是否允许改签

    @Expose
    public String linePlanTime;  //开班日期

    /**
     * Remaining stock from the JSON key inventory. hasNoTicket is true only when this is exactly
     * 0, so a negative value counts as having tickets.
     */
    @Expose
    @SerializedName("inventory")
    public int restTickets;


    public boolean isSelected = false;


    @Expose
    public List<RouteStation> stationList;

    @Expose
    public String isActive;

    // 已购车票当前状态, 有效：buy, 售罄：enough
    @Expose
    public String status;


    /**
     * The JSON key serialNum is stored here as orderBy.
     */
    @Expose
    @SerializedName("serialNum")
    public int orderBy;

    public static final String STATUS_BUY = "buy";
    public static final String STATUS_ENOUGH = "enough";
    public static final String STATUS_SHORTAGE = "shortage";//库存不足，只有在重新请求门票的sellTicketNew页面才会返回

    public static final String IS_ACTIVE = "1";
    public static final String IS_UNACTIVATED = "0";

    public static final String TYPE_TIME = "0";
    public static final String TYPE_MONTH = "1";
    private static final String TYPE_MONTH_CN = "月票";
    private static final String TYPE_TIME_CN = "次票";

    /**
     * 月票购买时记录所购买的日期
     */
    @Expose
    public int dayOfMonth;

    public static final int BUY_STATE_HAD_NOT_BOUGHT = 0;
    public static final int BUY_STATE_BOUGHT = 1;

    public TicketInfo() {
    }

    /**
     * 生成月票可买的天数，（实际展示并不是）
     *
     * @param position
     * @return
     */
    public static TicketInfo generateDayTicket(int position) {
        TicketInfo ticketInfo = new TicketInfo();
        // position is zero-based, so position 0 gives day 1. restTickets is drawn from 0 to 19, so
        // hasNoTicket is true about one time in twenty.
        ticketInfo.dayOfMonth = position + 1;
        ticketInfo.restTickets = new Random().nextInt(20);
        return ticketInfo;
    }

    /**
     * 是否已购买
     *
     * @return true: 已购买， false：未购买
     */
    public boolean isActive() {
        // Active only when the string is exactly 1. Null or any other value counts as inactive.
        return IS_ACTIVE.equals(isActive);
    }

    /**
     * 是否是月票
     *
     * @return
     */
    public boolean isMonthTicket() {
        return TYPE_MONTH.equals(tickeType);
    }

    /**
     * 是否时次票
     *
     * @return
     */
    public boolean isTimeTicket() {
        return TYPE_TIME.equals(tickeType);
    }

    /**
     * 是否还有余票
     *
     * @return
     */
    public boolean hasNoTicket() {
        return 0 == restTickets;
    }

    public String getTicketTypeCn() {
//        类型    月票 - monthly 次票 - daily
        if (isMonthTicket()) {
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
        return ticketEndTime;
    }

    /**
     * 设置月票中对应着日期
     *
     */
    public void setDayOfMonth() {

        DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // Only the date part is read. SimpleDateFormat.parse ignores text after the match, so
            // a value with a time after the date still parses.
            Date date = simpleDateFormat.parse(ticketTime);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // On failure, including a null ticketTime, dayOfMonth keeps its previous value, which
            // is 0 for a fresh instance.
            dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        } catch (ParseException | NullPointerException e) {
        }
    }

    /**
     * 根据当前开班日期ticketTime 获取月份
     *
     * @return
     */
    public int getTicketMonth() {
        int month = 1;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date date = simpleDateFormat.parse(ticketTime);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // Calendar.MONTH is zero-based, so an August date returns 7 here while getMonth
            // returns 8 for the same date. A parse failure returns 1.
            month = calendar.get(Calendar.MONTH);

        } catch (Exception e) {
            Log.d(TAG, "getTicketMonth: ticket parse error");
        }
        return month;
    }

    /**
     * 获取日票的开班时间
     *
     * @return
     */
    public String getTicketTime() {
        String ticketTime = "";
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // linePlanTime must start with a full yyyy-MM-dd HH:mm:ss value. Its clock part is
            // reformatted, so 09:15:00 becomes 09:15, and any failure leaves the empty string.
            Date date = simpleDateFormat.parse(linePlanTime);

            simpleDateFormat = new SimpleDateFormat("HH:mm");
            ticketTime = simpleDateFormat.format(date);
        } catch (Exception e) {

        }
        return ticketTime;
    }

    /**
     * 获取月份
     *
     * @return
     */
    public int getMonth() {
        // Returns a 1-based month, so 2016-08-26 gives 8. When parsing fails it returns the current
        // month, also 1-based.
        int month = 0;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date date = simpleDateFormat.parse(ticketTime);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            month = calendar.get(Calendar.MONTH);
        } catch (ParseException | NullPointerException e) {
            month = Calendar.getInstance().get(Calendar.MONTH) + 1;
            return month;
        }
        return month + 1;
    }

    public Calendar getDayCalendar() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // The calendar starts at the current moment, so a missing or unparsable ticketTime returns
        // now. A parsed date replaces it with midnight of that day in the default time zone.
        Calendar calendar = Calendar.getInstance();
        try {
            Date date = simpleDateFormat.parse(ticketTime);
            calendar.setTime(date);
        } catch (ParseException | NullPointerException e) {
        }

        return calendar;
    }


    /**
     * 截至日期
     *
     * @return
     */
    public String getTicketDeadline() {
        // Makes the same choice as Ticket.getTicketDeadline, but monthly and time tickets are told
        // apart by the codes 1 and 0. The monthly deadline comes from ticketEndTime.
        if (isMonthTicket()) {
            return getMonthTicketDeadline();
        } else if (isTimeTicket()) {
            return getTimeTicketDeadline();
        }

        return null;
    }

    /**
     * 获取当月几号的文字表示： 1.08
     * @return
     */
    public String getDayInfo() {
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM.dd");
        try {
            // Both ends must parse. If either ticketTime or ticketEndTime is null or unparsable,
            // the whole result is empty; otherwise it reads like 03.01-03.31.
            Date date1 = simpleDateFormat1.parse(ticketTime);
            Date date2 = simpleDateFormat1.parse(ticketEndTime);
            String startTime = simpleDateFormat.format(date1);
            String endTime = simpleDateFormat.format(date2);
            return startTime + "-" + endTime;
        } catch (ParseException | NullPointerException e) {
        }
        return "";
    }
}
