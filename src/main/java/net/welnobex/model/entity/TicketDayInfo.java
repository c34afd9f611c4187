/*
 * Describes one day of a ticket for display, keeping the day as a Date and formatting it on
 * demand; no field carries Gson annotations.
 */
package net.welnobex.model.entity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.welnobex.model.BaseModel;

public class TicketDayInfo extends BaseModel {
    public String ticketId;
    public String state;
    public Date ticketDay;
    public int ticketSize;
    public boolean isAlter;
    public boolean isShowState = true;

    public int stateFLag;

    // 0为未激活，1为激活
    public static final int STATE_ACTIVE = 1;
    public static final int STATE_NOT_ACTIVE = 0;
    public static final int STATE_REFUNDED = 2;
    public String isExpired;

    /**
     * ticketDay must be set before any of the three formatters is called. This one gives month/day
     * such as "03/15", getTicketMonthWithDot gives only the four-digit year, and getTicketWeek
     * gives the weekday in the default locale.
     */
    public String getTicketDay() {
        DateFormat format = new SimpleDateFormat("MM/dd");
        return format.format(ticketDay);
    }

    public String getTicketMonthWithDot() {
        DateFormat format = new SimpleDateFormat("yyyy");
        return format.format(ticketDay);
    }

    public String getTicketWeek() {
        DateFormat format = new SimpleDateFormat("EEEE");
        return format.format(ticketDay);
    }

    /**
     * Boolean.parseBoolean is true only for "true" in any letter case; null or other text gives
     * false.
     */
    public boolean isExpired() {
        try {
            return Boolean.parseBoolean(isExpired);
        } catch (Exception e) {
            return false;
        }
    }

}
