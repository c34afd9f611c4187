/*
 * Carries one ticket, or one day's ticket offer on a route, filled by Gson. @SerializedName
 * renames JSON keys, such as inventory to restTickets, lineId to routeId and type to tickeType.
 * tickeType holds "0" for a per-ride ticket and "1" for a monthly one, and isActive holds "1" or
 * "0" as text; constant-first equals makes null give false. Most date helpers parse ticketTime
 * with "yyyy-MM-dd" and return a fallback on parse or null failures, while getTicketTime reads
 * linePlanTime instead.
 */
package net.welnobex.model.entity;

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

import net.welnobex.model.BaseModel;

public class TicketInfo extends BaseModel {
    public static final String STATUS_BUY = "buy";
    public static final String STATUS_ENOUGH = "enough";
    public static final String STATUS_SHORTAGE = "shortage";
    @Expose
    public String ticketCount;
    @Expose
    @SerializedName("lineId")
    public String routeId;
    @Expose
    @SerializedName("serialNum")
    public int orderBy;

    public boolean isSelected = false;

    @Expose
    public int dayOfMonth;
    @Expose
    public String status;
    // 当天余票
    @Expose
    @SerializedName("inventory")
    public int restTickets;
    @Expose
    @SerializedName("ticketId")
    public String ticketId;
    @Expose
    @SerializedName("userId")
    public String userId;


    @Expose
    @SerializedName("isAlterTicket")
    public boolean canAlterTicket;

    /*
     * 0 次票 1是月票
     */
    @Expose
    @SerializedName("type")
    public String tickeType;
    @Expose
    public String linePlanId;

    @Expose
    @SerializedName("ticketTime")

    public String ticketTime;

    @Expose
    @SerializedName("ticketTimeEnd")
    public String ticketEndTime;

    /*
     * 0 未激活，1已激活
     */
    @Expose
    public String isActive;

    // 0 未购买 1已购买
    @Expose
    public int userBuyState;

    public static final int BUY_STATE_HAD_NOT_BOUGHT = 0;
    public static final int BUY_STATE_BOUGHT = 1;
    @Expose
    @SerializedName("price")
    public String ticketPrice;

    @Expose
    public List<RouteStation> stationList;

    @Expose
    public String linePlanTime;

    private static final String TYPE_TIME_CN = "次票";
    private static final String TYPE_MONTH_CN = "月票";

    /**
     * 生成当天车票
     */
    public static TicketInfo generateDayTicket(int day) {
        TicketInfo ticketInfo = new TicketInfo();
        ticketInfo.dayOfMonth = day + 1;
        // 随机产生余票
        Random random = new Random();
        ticketInfo.restTickets = random.nextInt(20);
        return ticketInfo;
    }

    public static final String IS_ACTIVE = "1";
    public static final String IS_UNACTIVATED = "0";
    // 0 次票
    public static final String TYPE_TIME = "0";
    // 1 月票
    public static final String TYPE_MONTH = "1";
    public static final String TAG = "TicketInfo";

    private String getMonthTicketDeadline() {
        return ticketEndTime;
    }

    private String getTimeTicketDeadline() {
        return ticketTime;

    }

    /**
     * Only the "yyyy-MM-dd" prefix is read, and trailing time text is ignored. If parsing fails
     * the calendar stays at the current moment.
     */
    public Calendar getDayCalendar() {
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        Calendar calendar = Calendar.getInstance();
        try {
            date = format.parse(ticketTime);
            calendar.setTime(date);
        } catch (ParseException | NullPointerException e) {

        }
        return calendar;
    }

    /**
     * Both dates must parse: start March 1 and end March 31 give "03.01-03.31". A null or
     * malformed ticketTime or ticketEndTime gives an empty string.
     */
    public String getDayInfo() {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        DateFormat sdf = new SimpleDateFormat("MM.dd");
        try {
            Date start = dateFormat.parse(ticketTime);
            Date end = dateFormat.parse(ticketEndTime);
            return sdf.format(start) + "-" + sdf.format(end);
        } catch (ParseException | NullPointerException e) {
            return "";
        }
    }

    /**
     * Only exactly zero counts as sold out; a negative inventory would report tickets available.
     */
    public boolean hasNoTicket() {

        return restTickets == 0;
    }

    /**
     * 月票是否已生效
     */
    public boolean isActive() {
        return IS_ACTIVE.equals(isActive);
    }

    public boolean isMonthTicket() {
        return TYPE_MONTH.equals(tickeType);
    }

    public boolean isTimeTicket() {
        return TYPE_TIME.equals(tickeType);
    }

    /**
     * Overwrites the deserialized dayOfMonth with the day taken from ticketTime. If parsing fails,
     * the previous value stays, because the assignment is never reached.
     */
    public void setDayOfMonth() {
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        Calendar calendar = null;
        try {
            date = format.parse(ticketTime);
            calendar = Calendar.getInstance();
            calendar.setTime(date);
            dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        } catch (ParseException | NullPointerException e) {
        }
    }

    /**
     * Adds 1 to Calendar.MONTH, which counts from 0, to return a 1-based month. When ticketTime
     * cannot be read, it returns the current month on the same scale.
     */
    public int getMonth() {
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        Calendar calendar = null;
        try {
            date = format.parse(ticketTime);
            calendar = Calendar.getInstance();
            calendar.setTime(date);
            return calendar.get(Calendar.MONTH) + 1;
        } catch (ParseException | NullPointerException e) {
        }
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }


    /**
     * 车票截止时间
     */
    public String getTicketDeadline() {
        // Monthly tickets end at ticketEndTime and per-ride tickets at ticketTime; any other code
        // returns null.
        if (isMonthTicket())
            return getMonthTicketDeadline();
        else if (isTimeTicket()) {
            return getTimeTicketDeadline();
        }
        return null;
    }

    /**
     * Unlike getMonth, this returns Calendar.MONTH unchanged, so January is 0 and December is 11.
     * On failure it logs and returns 1.
     */
    public int getTicketMonth() {
        int ticketMonth = 1;
        try {
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date date = format.parse(ticketTime);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            return calendar.get(Calendar.MONTH);
        } catch (Exception e) {
            Log.d(TAG, "getTicketMonth: ticket parse error");
        }
        return ticketMonth;
    }

    /**
     * Double.valueOf throws on null or non-numeric text, and both cases are caught to give 0;
     * "12.50" gives 12.5.
     */
    public double getTicketPriceValue() {
        try {
            return Double.valueOf(ticketPrice);
        } catch (Exception e) {
            return 0;
        }

    }

    /**
     * Parses linePlanTime with the full date-and-time pattern and keeps only hours and minutes, so
     * a time part of 07:45:00 gives "07:45". Any failure, including a missing time part, gives an
     * empty string.
     */
    public String getTicketTime() {
        try {
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = format.parse(linePlanTime);
            SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
            return dateFormat.format(date);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * An unrecognized type code gives an empty label, not null.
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
