/*
 * Holds one ticket's refund entry, with prices and time kept as server strings, and converts them
 * on demand. The day, month and weekday helpers all go through getDayCalendar, which reads
 * ticketTime as a yyyy-MM-dd date. getDayOfMonth parses separately and has its own fallback, and
 * getRefundPrice parses refundPrice to a double.
 */
package net.welnobex.model.entity;

import com.google.gson.annotations.Expose;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import net.welnobex.model.BaseModel;

public class RefundTicketInfo extends BaseModel {

    /**
     * 已退票
     */
    public static final String CAN_NOT_REFUND = "cannotrefund";
    //未退票
    public static final String CAN_REFUND = "canrefund";

    @Expose
    @Deprecated
    public String ticketId;



    /**
     * 票价
     */
    @Expose
    public String ticketPrice;

    @Expose
    public String refundPrice;

    /**
     * 乘车时间
     */
    @Expose
    public String ticketTime;

    @Expose
    public String ticketPrintId;

    /**
     * Parsing reads only the leading yyyy-MM-dd part, so a ticketTime with a trailing time of day
     * still parses, to midnight of that day. On failure the fallback makes getDayStr, getMonthStr
     * and getWeekStr describe today instead of throwing.
     */
    public Calendar getDayCalendar(){
        //按yyyy-MM-dd解析ticketTime，解析失败时返回当前时间
        SimpleDateFormat sdf=new SimpleDateFormat ("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(sdf.parse(ticketTime));
        } catch (ParseException e) {

        }
        return calendar;
    }

    /**
     * Unlike getDayCalendar, a parse failure here returns 0, a value no real day of month (1 to
     * 31) takes.
     */
    public int getDayOfMonth(){
        SimpleDateFormat sdf=new SimpleDateFormat ("yyyy-MM-dd");
        try {
            Date date = sdf.parse(ticketTime);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            return cal.get(Calendar.DAY_OF_MONTH);
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * 获取在ticketTime上的“日”
     * @return
     */
    public String getDayStr() {
        Calendar calendar = getDayCalendar();
        SimpleDateFormat sdf=new SimpleDateFormat ("dd");
        return sdf.format(calendar.getTime());
    }

    /**
     * 获取在ticketTime上的“月”
     * @return
     */
    public String getMonthStr() {
        Calendar calendar = getDayCalendar();
        SimpleDateFormat sdf=new SimpleDateFormat ("MM");
        return sdf.format(calendar.getTime());
    }

    /**
     * 获取在ticketTime上“周”
     * @return
     */
    public String getWeekStr() {
        Calendar calendar = getDayCalendar();
        // EEEE gives the full weekday name in the default locale.
        SimpleDateFormat sdf=new SimpleDateFormat ("EEEE");
        return sdf.format(calendar.getTime());
    }

    /**
     * 获取退款金额double类型
     * @return
     */
    public double getRefundPrice() {
        try {
            // Non-numeric text returns 0. A null refundPrice makes Double.parseDouble throw
            // NullPointerException, and the catch maps that to 0 too.
            return Double.parseDouble(refundPrice);
        } catch (Exception e) {
            return 0;
        }
    }

    @Expose
    public String ticketPrintStatus;

    @Expose
    public String ticketPrintIsExpired;

    @Expose
    public String status;

    //是否选中
    public boolean isSelected = false;
    public int ticketSize;
}
