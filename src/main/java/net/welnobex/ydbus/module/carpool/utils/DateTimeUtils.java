package net.welnobex.ydbus.module.carpool.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Every method builds a new SimpleDateFormat per call because that class is not thread-safe. All
 * output uses the device's default time zone and locale.
 */
public class DateTimeUtils {


    /**
     * Chooses a prefix by day: after today's midnight gives "今天", after yesterday's midnight gives
     * "昨天", and anything else gets the full date. after() is strict, so a message at exactly
     * midnight falls one bucket lower.
     */
    public static String formatMessageDatetime(long messageTime ){
        Calendar todayCalendar = getTodayCalendar();
        Calendar yesterdayCalendar = getYesterdayCalendar();

        Calendar specifyCalendar = Calendar.getInstance();
        specifyCalendar.setTimeInMillis(messageTime);

        if (specifyCalendar.after(todayCalendar)){
            // The pattern has a space after the colon, so 09:05 prints as "09: 05".
            return "今天 " + new SimpleDateFormat("HH: mm").format(new Date(messageTime));
        }else if(specifyCalendar.after(yesterdayCalendar)){
            return "昨天 "+ new SimpleDateFormat("HH: mm").format(new Date(messageTime));
        }else{
            return new SimpleDateFormat("yyyy-MM-dd HH: mm ").format(new Date(messageTime));
        }

    }

    public static String formatCouponValidTime( long validStartTime, long validEndTime) {
        return "有效期:" + formatTime2yyyyMMdd(validStartTime) + "-" + formatTime2yyyyMMdd(validEndTime);
    }

    /**
     * @return 获取昨天时间 凌晨 00: 00
     */
    private static   Calendar getYesterdayCalendar(){
        Calendar calendar = getTodayCalendar();
        // Goes back 24 hours from today's midnight, not one calendar day.
        calendar.add(Calendar.HOUR_OF_DAY, -24);

        return calendar;
    }

    /**
     * @return 获取当天时间 凌晨 00: 00
     */
    public static Calendar getTodayCalendar(){
        Calendar calendar = Calendar.getInstance();
        calendar.set( Calendar.HOUR_OF_DAY, 0 );
        calendar.set( Calendar.MINUTE, 0 );
        calendar.set( Calendar.SECOND, 0 );
        calendar.set( Calendar.MILLISECOND, 0 );

        return calendar;
    }


    /**
     * @param orderTime 时间戳
     * @return 用户订单详情界面时间格式
     */
    public static String formatOrderTime(long orderTime){

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
        Date date = new Date(orderTime);

        return formatter.format(date);
    }

    /**
     * @param orderTime 时间戳long型
     * @return 用户订单 月份 如： 2016.12
     */
    public static String formatUserOrderMonth(long orderTime){
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM");
        Date date = new Date(orderTime);

        return formatter.format(date);
    }

    private static final String STANDARD_DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * 格式化时间字符串
     *
     * @param startRidingTime 时间长整形
     * @return yyyy-mm-dd hh:mm:ss 格式的字符串
     */
    public static String formatStandardTime(long startRidingTime) {
        SimpleDateFormat formatter = new SimpleDateFormat(STANDARD_DATE_TIME_FORMAT);

        Date date = new Date(startRidingTime);
        return formatter.format(date);
    }

    /**
     * 解析时间字符串时间戳
     * @param startTime yyyy-mm-dd hh:mm:ss 格式
     * @return 时间戳，如果失败返回0
     */
    public static long parseTimestamp(String startTime) {
        // Null, empty and unparseable input all return 0, so callers read 0 as failure.
        if (startTime == null || startTime.length() == 0)
            return 0;

        SimpleDateFormat formatter = new SimpleDateFormat(STANDARD_DATE_TIME_FORMAT);

        try {
            Date date = formatter.parse(startTime);

            return date.getTime();
        } catch (ParseException e) {
        }

        return 0;
    }

    /**
     * 格式化为 HH:mm
     * @param timeInMillis 时间戳
     * @return HH:mm
     */
    public static String formatTime2HHMM(long timeInMillis){
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        Date date=new Date(timeInMillis);
        return sdf.format(date);
    }

    /**
     * 格式化为 yyyy.MM.dd
     * @param time 时间戳
     * @return yyyy.MM.dd 格式
     */
    public static String formatTime2yyyyMMdd(long time){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        return sdf.format(new Date(time));
    }

    /**
     * 计算两个时间直接的周数
     * @param startDate 开始时间
     * @param endDate 结束时间
     * @return 跨越的周数, 参数出错返回-1
     */
    public static int calcWeekCount(Date startDate, Date endDate) {
        // Counts the calendar weeks touched, both ends included. Two dates in the same week give
        // 1; dates in adjacent weeks give 2. The start is stepped forward 7 days at a time until
        // its week matches the end, in the same year or less than 7 days away (a week spanning New Year).
        // A start after the end is a parameter error.
        if (startDate == null || endDate == null || startDate.after(endDate))
            return -1;

        Calendar startCalendar = Calendar.getInstance();
        Calendar endCalendar = Calendar.getInstance();

        startCalendar.setTime(startDate);
        endCalendar.setTime(endDate);

        int week = 1;
        while(startCalendar.get(Calendar.WEEK_OF_YEAR) != endCalendar.get(Calendar.WEEK_OF_YEAR) || (startCalendar.get(Calendar.YEAR) != endCalendar.get(Calendar.YEAR)
                && Math.abs(endCalendar.getTimeInMillis() - startCalendar.getTimeInMillis()) >= 7L * 24 * 60 * 60 * 1000)){
            week ++;
            startCalendar.add(Calendar.DAY_OF_YEAR, 7);
        }

        return week;
    }
    /**
     * 支付成功界面 到站时间
     * */
    public static String formatArrivalStationTime(long arrivalTime){
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(new Date(arrivalTime));
    }

    /**
     * Parses with the seconds pattern "yyyy-MM-dd HH:mm:ss" and returns 0 when parsing fails.
     */
    public static long formatyyyyMMddHHmm2Time(String time){

        DateFormat dataFormat = new SimpleDateFormat(STANDARD_DATE_TIME_FORMAT);
        long backTime = 0;
        try {
            backTime = dataFormat.parse(time).getTime();
        } catch (ParseException e) {
        }
        return backTime;
    }

    public static String getTodayString() {

        long time = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(new Date(time));
    }

    public static boolean isTimeBeforeNoon( long time) {
        Calendar todayCalendar = Calendar.getInstance();
        todayCalendar.setTimeInMillis(time);
        // Seconds and milliseconds are kept from the input, so any time within the 12:00 minute
        // still counts as before noon, while 12:01 does not.
        todayCalendar.set(Calendar.HOUR_OF_DAY,12);
        todayCalendar.set(Calendar.MINUTE, 0);
        return time <= todayCalendar.getTimeInMillis();
    }

    public static String formatTimeWithFormatter(long time, String s) {
        return new SimpleDateFormat(s).format(new Date(time));
    }

    public static String formatDateToString(Date time) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        return formatter.format(time);
    }
}
