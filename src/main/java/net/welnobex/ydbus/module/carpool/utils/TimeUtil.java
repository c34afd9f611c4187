/*
 * Converts epoch-millisecond timestamps into display strings in the default time zone, and parses
 * date strings back to milliseconds, returning fallback values instead of throwing on bad input.
 * The day labels in getFormatDate, getFormatDate1, getFormatDate2 and the getFormatDay pair come
 * from isToday and isTomorrow, which compare calendar fields with the current clock. Countdown,
 * charging and waiting strings all go through getTime. getTime turns a millisecond difference into
 * whole seconds, then into hours, minutes and seconds via getHours, getMinutes and getSeconds.
 * Nothing is kept between calls; formatters and Calendars are created inside each call.
 */
package net.welnobex.ydbus.module.carpool.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TimeUtil {

    /**
     * PATTERN_yyyy_MM, PATTERN_yyyy_MM_dd_HH_mm and PATTERN_yyyy_MM_dd_HH_mm_ss are also used by
     * methods below, so changing them changes those outputs.
     */
    public static final String PATTERN_yyyy_MM = "yyyy年MM月";
    public static final String PATTERN_yyyy_MM_dd = "yyyy-MM-dd";
    public static final String PATTERN_yyyy_MM_dd2 = "yyyy/MM/dd";
    public static final String PATTERN_yyyy_MM_dd_HH_mm = "yyyy-MM-dd HH:mm";
    public static final String PATTERN_yyyy_MM_dd_HH_mm_ss = "yyyy-MM-dd HH:mm:ss";


    public static long dataToLong(Date date) {
        return date.getTime();
    }


    public static String formatHHmm(long time) {
        // A new SimpleDateFormat per call means no formatter state is shared between threads;
        // output uses the default time zone and a 24-hour clock.
        SimpleDateFormat df = new SimpleDateFormat("HH:mm");//设置日期格式
        return df.format(new Date(time));
    }

    public static String formatHHmmss(long time) {
        SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");//设置日期格式
        return df.format(new Date(time));
    }

    public static String getChargingTime(long chargeTime) {
        // Elapsed time since chargeTime; for example, 3725000 ms ago gives 3725 s and the string
        // "01:02:05".
        long countTime = System.currentTimeMillis();
        return getTime(countTime, chargeTime);
    }

    /**
     * 倒计时时间（15分钟）
     *
     * @param startTime 开始时间戳
     * @return 时间
     */
    public static String getCountDownTime(long startTime) {
        long countTime = System.currentTimeMillis();
        // Elapsed ms since startTime; a start in the future is clamped to 0, so the full 900000 ms
        // (15 minutes) shows as "15:00".
        countTime -= startTime;
        if (countTime < 0) {
            countTime = 0;
        }
        // Once more than 15 minutes have passed, getTime(0, 0) yields "00:00", because a zero hour
        // is left out and zero minutes and seconds are padded.
        if (900000L - countTime < 0) {
            return getTime(0, 0);
        }

        // Remaining time, for example 125000 ms elapsed leaves 775000 ms, which is 775 s and is
        // formatted as "12:55".
        return getTime(900000L, countTime);
    }

    //当前时间
    public static String getCurrentTimeYM() {
        SimpleDateFormat df = new SimpleDateFormat(PATTERN_yyyy_MM);//设置日期格式

        return df.format(new Date(System.currentTimeMillis()));
    }

    public static String getFormatDate(long time) {

        // Only today and tomorrow get word labels; any other day, past or later, falls through to
        // the month-day format.
        if (isToday(time)) {
            return "今天";
        }
        if (isTomorrow(time)) {
            return "明天";
        }
        return new SimpleDateFormat("MM月dd日").format(new Date(time));
    }

    public static String getFormatDate1(long time) {

        if (isToday(time)) {
            // Today and tomorrow keep the word label plus HH:mm; other days get month, day and
            // time without the year, while getFormatDate2 differs only by adding the year.
            return "今天 " + getFormatTimeHHmm(time);
        }
        if (isTomorrow(time)) {
            return "明天 " + getFormatTimeHHmm(time);
        }
        return getFormatTimeYMDHM1(time);
    }

    public static String getFormatDate2(long time) {

        if (isToday(time)) {
            return "今天 " + getFormatTimeHHmm(time);
        }
        if (isTomorrow(time)) {
            return "明天 " + getFormatTimeHHmm(time);
        }
        return getFormatTimeYMDHM2(time);
    }


    public static String getFormatDay(String dateS) {
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat(PATTERN_yyyy_MM_dd_HH_mm);
        try {
            // Parsing needs only a leading match of "yyyy-MM-dd HH:mm"; on ParseException the
            // method returns an empty string instead of a date.
            long time = simpleDateFormat.parse(dateS).getTime();

            if (isToday(time)) {
                return "今天";
            }
            if (isTomorrow(time)) {
                return "明天";
            }
            return getFormatTimeYMD(time);

        } catch (ParseException e) {

        }
        return "";
    }

    public static String getFormatDay2(String dateS) {
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat(PATTERN_yyyy_MM_dd_HH_mm_ss);
        try {
            // Same as getFormatDay, but the input must include seconds; a string without the ":ss"
            // part fails to parse and returns an empty string.
            long time = simpleDateFormat.parse(dateS).getTime();

            if (isToday(time)) {
                return "今天";
            }
            if (isTomorrow(time)) {
                return "明天";
            }
            return getFormatTimeYMD(time);

        } catch (ParseException e) {

        }
        return "";
    }

    public static String getFormatHH(long time) {
        return new SimpleDateFormat("HH").format(new Date(time));
    }


    public static String getFormatMM(long time) {
        return new SimpleDateFormat("mm").format(new Date(time));
    }

    public static String getFormatMMdd(long time) {
        return new SimpleDateFormat("MM月dd日").format(new Date(time));
    }

    public static String getFormatTimeHHmm(long time) {
        SimpleDateFormat df = new SimpleDateFormat("HH:mm");//设置日期格式
        return df.format(new Date(time));
    }

    public static String getFormatTimeMDHm(long time) {
        SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm:ss");//设置日期格式
        return df.format(new Date(time));
    }

    public static String getFormatTimeYMD(long time) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
        return df.format(new Date(time));
    }

    public static String getFormatTimeYMDHM1(long time) {
        SimpleDateFormat df = new SimpleDateFormat("MM月dd日 HH:mm");//设置日期格式
        return df.format(new Date(time));
    }

    public static String getFormatTimeYMDHM2(long time) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");//设置日期格式
        return df.format(new Date(time));
    }

    public static String getFormatTimeYMDHm(long time) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");//设置日期格式
        return df.format(new Date(time));
    }

    public static String getFormatYYMM(long time) {

        return new SimpleDateFormat("yyyy年MM月").format(new Date(time));
    }

    public static int getHours(int time) {
        // Input is a count of seconds, not milliseconds, and integer division truncates, so 3725 s
        // gives 1.
        return time / 60 / 60;
    }

    public static long getMills(String time) {
        final String pattern = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        try {
            Date date = simpleDateFormat.parse(time);
            // An unparseable string returns the moment of the call, so a bad input becomes "now".
            return date.getTime();
        } catch (ParseException e) {

        }
        return System.currentTimeMillis();
    }

    public static long getMillsHHmm(String time) {
        final String pattern = "yyyy-MM-dd HH:mm";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        try {
            Date date = simpleDateFormat.parse(time);
            // Values below 86400000 ms, within one day after the epoch, are handled like a failed
            // parse and replaced with tomorrow at 09:00:00.000 local time.
            long millis = date.getTime();
            
            // 检查时间戳是否合理
            if (millis < 86400000L) { // 不足1天的毫秒数
                // 如果时间戳异常（比如只有几百毫秒），可能是解析问题
                LogUtils.e("TimeUtil", "时间解析结果异常: " + time + " -> " + millis);
                
                // 设置为第二天早上9点
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.DAY_OF_YEAR, 1);  // 加1天
                calendar.set(Calendar.HOUR_OF_DAY, 9);  // 设置小时为9
                calendar.set(Calendar.MINUTE, 0);       // 设置分钟为0
                calendar.set(Calendar.SECOND, 0);       // 设置秒为0
                calendar.set(Calendar.MILLISECOND, 0);  // 设置毫秒为0
                return calendar.getTimeInMillis();
            }
            
            return millis;
        } catch (ParseException e) {
            // 解析错误，默认设置为第二天早上9点
            Calendar calendar = Calendar.getInstance();
            // Same fallback as above; adding to DAY_OF_YEAR rolls over month and year ends, for
            // example from 31 December to 1 January.
            calendar.add(Calendar.DAY_OF_YEAR, 1);  // 加1天
            calendar.set(Calendar.HOUR_OF_DAY, 9);  // 设置小时为9
            calendar.set(Calendar.MINUTE, 0);       // 设置分钟为0
            calendar.set(Calendar.SECOND, 0);       // 设置秒为0
            calendar.set(Calendar.MILLISECOND, 0);  // 设置毫秒为0
            return calendar.getTimeInMillis();
        }
    }

    public static int getMinutes(int time) {
        int hours = getHours(time);
        // Seconds left after whole hours, divided into minutes: 3725 - 3600 = 125, which gives 2.
        return (time - hours * 60 * 60) / 60;
    }

    // 预约时间格式（yyyy.MM.dd HH:mm:ss）
    public static String getReserveTime(long time) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");//设置日期格式
        return df.format(new Date(time));
    }

    public static int getSeconds(int time) {
        int hours = getHours(time);
        int minutes = getMinutes(time);

        // Remainder after hours and minutes: 3725 - 3600 - 120 = 5.
        return time - hours * 60 * 60 - minutes * 60;
    }

    public static String getStringTime(long millsTime, String pattern) {
        try {
            // An invalid pattern throws inside the try; the fallback formats the current time, not
            // millsTime, as "yyyy-MM-dd HH:mm".
            final SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
            return simpleDateFormat.format(new Date(millsTime));
        } catch (Exception e) {
        }
        return getFormatTimeYMDHm(System.currentTimeMillis());
    }

    public static String getTime(long time, long startTime) {

        // The difference is in ms, converted to whole seconds and narrowed to int, so fractional
        // seconds are dropped; 1999 ms gives 1.
        int remainTime = (int) ((time - startTime) / 1000);
        StringBuilder builder = new StringBuilder();

        // Hours appear only when positive, zero-padded below 10; a zero hour is left out, so 36000
        // s gives "10:00:00" but 600 s gives "10:00".
        int hours = getHours(remainTime);
        if (hours > 0 && hours < 10) {
            builder.append("0");
            builder.append(hours);
            builder.append(":");
        } else if (hours >= 10) {
            builder.append(hours);
            builder.append(":");
        }

        int minutes = getMinutes(remainTime);
        // Minutes are printed whenever they are not negative, so spans under a minute still show
        // them; 5 s gives "00:05".
        if (minutes >= 0 && minutes < 10) {
            builder.append("0");
            builder.append(minutes);
            builder.append(":");
        } else if (minutes >= 10) {
            builder.append(minutes);
            builder.append(":");
        }

        int seconds = getSeconds(remainTime);
        if (seconds >= 0 && seconds < 10) {
            builder.append("0");
            builder.append(seconds);
        } else {
            builder.append(seconds);
        }
        return builder.toString();
    }


    public static String getTimeMonth(long time) {
        // Only the two-digit month number, 01 to 12.
        SimpleDateFormat s = new SimpleDateFormat("MM");
        return s.format(new Date(time));
    }

    public static String getTimeYYYYMMdd(long time) {
        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd");
        return s.format(new Date(time));
    }

    public static String getTimeYYYYMMddHHmm(long time) {
        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return s.format(new Date(time));
    }

    public static String getTimeYYYYMMddHHmmss(long time) {
        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return s.format(new Date(time));
    }

    public static String getWaitingTime(long waitingTime) {
        // Elapsed time since waitingTime, formatted through getTime like getChargingTime.
        long countTime = System.currentTimeMillis();
        return getTime(countTime, waitingTime);
    }

    /**
     * Matches only when startTime falls on the calendar day two days after today, including
     * across a year boundary.
     */
    public static boolean isAfterTomorrow(long startTime) {
        Calendar now = Calendar.getInstance();
        now.add(Calendar.DAY_OF_YEAR, 2);

        Calendar target = Calendar.getInstance();
        target.setTimeInMillis(startTime);

        if (target.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && target.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isInTimeList(List<String> timeList) {
        // A null or empty list means there is no window, so the result is false.
        if (timeList == null || timeList.isEmpty()) {
            return false;
        }

        // One Date is taken before the loop so that every range is tested against the same
        // instant.
        Date date = new Date();
        for (String x : timeList) {
            if (isTimeInRangeWithDate(date, x)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isTimeInRangeWithDate(Date currentTime, String rangeStr) {
        try {
            // Each entry must be exactly two "HH:mm" parts joined by '-', as in "07:30-09:00"; any
            // other shape returns false.
            String[] rangeArr = rangeStr.split("-");
            if (rangeArr.length != 2) {
                return false;
            }
            // The parsed times fall on the epoch date; the year, month and day of currentTime are
            // copied onto them below, so only the time of day differs.
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
            Date beginTimeInRange = sdf.parse(rangeArr[0]);
            Date endTimeInRange = sdf.parse(rangeArr[1]);

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(currentTime);
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DATE);
            calendar.setTime(beginTimeInRange);
            calendar.set(year, month, day);
            Date beginTime = calendar.getTime();
            calendar.setTime(endTimeInRange);
            calendar.set(year, month, day);
            Date endTime = calendar.getTime();
            // An end earlier than the begin means the window crosses midnight, as in
            // "22:00-06:00": 23:30 matches by being at or after the begin, and 05:00 by being at
            // or before the end. Both bounds are inclusive at whole minutes with zero seconds, so
            // 09:00:30 already counts as after a 09:00 end.
            if (endTime.before(beginTime)) {
                return !currentTime.before(beginTime) || !currentTime.after(endTime);
            } else {
                return !currentTime.before(beginTime) && !currentTime.after(endTime);
            }
        } catch (Exception e) {
            // Parse errors and other exceptions are printed and reported as not in range.
            e.printStackTrace();
        }
        return false;
    }


    public static boolean isToday(long startTime) {
        Calendar now = Calendar.getInstance();

        Calendar target = Calendar.getInstance();
        target.setTimeInMillis(startTime);

        // Year, month and day are compared in the default time zone, so the result depends on the
        // calendar date, not on a 24-hour distance.
        if (target.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && target.get(Calendar.MONTH) == now.get(Calendar.MONTH)
                && target.get(Calendar.DATE) == now.get(Calendar.DATE)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Matches only when startTime falls on the calendar day after today, including across a
     * year boundary.
     */
    public static boolean isTomorrow(long startTime) {
        Calendar now = Calendar.getInstance();
        now.add(Calendar.DAY_OF_YEAR, 1);

        Calendar target = Calendar.getInstance();
        target.setTimeInMillis(startTime);

        if (target.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && target.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)) {
            return true;
        } else {
            return false;
        }
    }


    public static long parseStringTolong(String time, String pattern) {
        try {
            final SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
            return dataToLong(simpleDateFormat.parse(time));
        } catch (Exception e) {
        }
        // Any failure, including a bad pattern or unparseable text, returns the current time.
        return System.currentTimeMillis();
    }

    public static int currentMoth() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so adding 1 gives 1 to 12.
        return calendar.get(Calendar.MONTH) + 1;
    }
}
