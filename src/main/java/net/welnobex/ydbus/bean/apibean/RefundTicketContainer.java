/*
 * Groups refundable tickets under one month together with their passengers. Each RefundTicketitem
 * derives month, day and weekday strings from ticketTime: getDayCalendar parses it, and the other
 * three getters format the result.
 */
package net.welnobex.ydbus.bean.apibean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import net.welnobex.ydbus.bean.apibean.response.LonglinePassenger;

/**
 * 退票的container
 */
public class RefundTicketContainer extends BaseModel {
    /**
     * 车票列表
     */
    public static class RefundTicketitem extends BaseModel {
        public String        orderTime; //下单时间
        public double        refundPrice;
        public String        status;
        public String        ticketId;
        public String        ticketPrice;
        public String        ticketPrintId;
        public String        ticketPrintIsExpired;
        public String        ticketPrintStatus;
        public String        ticketTime;
        /**
         * Selection flag, false until set.
         */
        public boolean       isSelected = false;
        /**
         * Parses ticketTime as yyyy-MM-dd; DateFormat.parse ignores any text after the date part.
         * On ParseException the calendar keeps the current time from Calendar.getInstance(), so
         * the getters then show today.
         */
        public Calendar getDayCalendar() {
            SimpleDateFormat sf       = new SimpleDateFormat("yyyy-MM-dd");
            Calendar         calendar = Calendar.getInstance();
            try {
                calendar.setTime(sf.parse(ticketTime));
            } catch (ParseException e) {
            }
            return calendar;
        }
        /**
         * Formats as two digits: a ticketTime with month 3 gives "03", and getDayStr gives "05"
         * for day 5.
         */
        public String getMonthStr() {
            Calendar     calendar = getDayCalendar();
            SimpleDateFormat sf       = new SimpleDateFormat("MM");
            return sf.format(calendar.getTime());
        }

        public String getDayStr() {
            Calendar     calendar = getDayCalendar();
            SimpleDateFormat sf       = new SimpleDateFormat("dd");
            return sf.format(calendar.getTime());
        }

        /**
         * EEEE gives the full weekday name in the default locale; each getter parses ticketTime
         * again and builds its own formatter.
         */
        public String getWeekStr() {
            Calendar     calendar = getDayCalendar();
            SimpleDateFormat sf       = new SimpleDateFormat("EEEE");
            return sf.format(calendar.getTime());
        }
    }

    public int mCurrentCount = 0;
    public String                        month; //记录月份
    public List<RefundTicketitem> list;
    public List<LonglinePassenger> ticketPrintUserList;
}
