/*
 * Groups refund ticket items under a month label, and each item turns its ticketTime into day,
 * month and weekday strings for display. All three of those getters go through getDayCalendar,
 * which parses only the yyyy-MM-dd prefix of ticketTime.
 */
package net.welnobex.ydbus.module.carpool.bean.smartbusbean;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import net.welnobex.ydbus.module.carpool.bean.localbean.BaseModel;

/**
 * 退票list的容器，根据每个月的数据分开，一个类代表一个月的退票信息
 */
public class RefundTicketContainer extends BaseModel {

    //月份
    public String month;
    //当月的退票集合
    public List<RefundTicketitem> list;

    public int mCurrentCount = 0;

    /**
     * One refundable ticket; ticketPrice is kept as text here while refundPrice is numeric.
     */
    public static class RefundTicketitem extends BaseModel {

        public String ticketPrice;
        public String ticketTime;
        public String ticketId;
        public String orderTime;

        public double refundPrice;

        //状态：未核销，已核销，已退款，已抽开
        public String status;

        //出票id
        public String ticketPrintId;
        //标记ticket是否已经被选中
        public boolean isSelected = false;

        public String ticketPrintStatus;
        public String ticketPrintIsExpired;

        public Calendar getDayCalendar() {
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Calendar cal = Calendar.getInstance();
            try {
                // SimpleDateFormat.parse reads from the start and ignores trailing text, so a
                // value with a time part still parses. On ParseException the calendar keeps the
                // current time, so the getters then show today's day, month and weekday.
                cal.setTime(format.parse(ticketTime));
            } catch (ParseException e) {
            }
            return cal;
        }

        public String getDayStr() {
            Calendar cal = getDayCalendar();
            DateFormat dateFormat = new SimpleDateFormat("dd");
            return dateFormat.format(cal.getTime());
        }

        public String getMonthStr() {
            Calendar cal = getDayCalendar();
            DateFormat dateFormat = new SimpleDateFormat("MM");
            return dateFormat.format(cal.getTime());
        }

        public String getWeekStr() {
            Calendar cal = getDayCalendar();
            // EEEE yields the full weekday name in the default locale.
            DateFormat dateFormat = new SimpleDateFormat("EEEE");
            return dateFormat.format(cal.getTime());
        }
    }
}
