/*
 * Converts between millisecond timestamps or Dates and display strings, and parses "yyyy-MM-dd
 * HH:mm:ss" text back into milliseconds. It also offers a week counter, a before-noon test and a
 * today/yesterday label for messages. Every method is static and keeps no state: each call builds
 * its own SimpleDateFormat or Calendar, in the device's default time zone and locale. The parse
 * helpers return 0 instead of throwing when the text does not match.
 */
package net.welnobex.model;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间处理帮助类
 */
public class DateTimeUtils
{
    /**
     * 计算结束日期位于从开始日期所在星期算起的第几个星期
     *
     * @param startDate 开始日期,即第一个星期
     * @param endDate   结束日期
     * @return 结束日期是第几个星期的值,参数为空或开始日期晚于结束日期时返回-1
     */
    public static int calcWeekCount(Date startDate, Date endDate)
    {
        if (startDate == null || endDate == null || startDate.after(endDate))
        {
            return -1;
        }
        // Counting starts at 1, so an end date inside the start's own week gives 1. Example in a
        // Monday-first locale: start on a Monday and end on the Thursday ten days later. The first
        // pass finds different weeks, so the count becomes 2 and the start moves to the next
        // Monday, which shares the end's week, giving 2.
        int diffWeekCount = 1;

        Calendar weekCount = Calendar.getInstance();
        Calendar calToDate = Calendar.getInstance();
        weekCount.setTime(startDate);
        calToDate.setTime(endDate);
        // Steps the start forward one week at a time until WEEK_OF_YEAR matches endDate and either
        // the year matches or the two are less than a week apart (a week spanning New Year).
        // Week boundaries follow the default locale's first day of week.
        while (true)
        {
            if (weekCount.get(Calendar.WEEK_OF_YEAR) == calToDate.get(Calendar.WEEK_OF_YEAR)
                    && (weekCount.get(Calendar.YEAR) == calToDate.get(Calendar.YEAR)
                    || Math.abs(weekCount.getTimeInMillis() - calToDate.getTimeInMillis()) < 7L * 24 * 60 * 60 * 1000))
                break;
            diffWeekCount++;
            weekCount.add(Calendar.DAY_OF_YEAR, 7);
        }
        return diffWeekCount;
    }

    public static String formatArrivalStationTime(long arrivalTime)
    {
        // 24-hour hours and minutes only, with the date dropped.
        SimpleDateFormat sf = new SimpleDateFormat("HH:mm");
        return sf.format(new Date(arrivalTime));
    }

    public static String formatCouponValidTime(long validStartTime, long validEndTime)
    {

        // Both ends are formatted as yyyy.MM.dd and joined with "-" after the "有效期:" prefix.
        return "有效期:" + formatTime2yyyyMMdd(validStartTime) + "-" + formatTime2yyyyMMdd(validEndTime);
    }

    public static String formatDateToString(Date time)
    {
        // Same pattern that parseTimestamp reads, so the output parses back, truncated to whole
        // seconds.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.format(time);
    }

    public static String formatMessageDatetime(long messageTime)
    {
        Calendar today = getTodayCalendar();
        Calendar yesterday = getYesterdayCalendar();
        Calendar messageCalendar = Calendar.getInstance();
        messageCalendar.setTimeInMillis(messageTime);
        String result = "";
        // after() is strict, so a message at exactly today's 00:00:00.000 is labeled 昨天. A message
        // at 09:05 today gives "今天 09: 05", with a space after the colon from the pattern.
        // Anything before yesterday's midnight gets the full date with a trailing space.
        if (messageCalendar.after(today))
        {
            result = "今天 ";
            SimpleDateFormat sf = new SimpleDateFormat("HH: mm");
            return result + sf.format(new Date(messageTime));
        } else if (messageCalendar.after(yesterday))
        {
            result = "昨天 ";
            SimpleDateFormat sf = new SimpleDateFormat("HH: mm");
            return result + sf.format(new Date(messageTime));
        } else
        {
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH: mm ");
            return sf.format(new Date(messageTime));
        }
    }

    public static String formatOrderTime(long orderTime)
    {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
        return sf.format(new Date(orderTime));
    }

    public static String formatStandardTime(long startRidingTime)
    {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sf.format(new Date(startRidingTime));
    }

    public static String formatTime2HHMM(long timeInMillis)
    {
        SimpleDateFormat sf = new SimpleDateFormat("HH:mm");
        return sf.format(new Date(timeInMillis));
    }

    public static String formatTime2yyyyMMdd(long time)
    {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy.MM.dd");
        return sf.format(new Date(time));
    }

    public static String formatUserOrderMonth(long orderTime)
    {
        // Keeps only year and month, dropping day and time.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy.MM");
        return sf.format(new Date(orderTime));
    }

    public static long formatyyyyMMddHHmm2Time(String date)
    {
        long result = 0;
        // The pattern includes seconds, so text with only hours and minutes fails to parse and the
        // result stays 0. A 0 therefore also stands for unparseable input.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try
        {
            result = format.parse(date).getTime();
        } catch (ParseException e)
        {

        }
        return result;
    }

    private static Calendar getTodayCalendar()
    {
        // Midnight at the start of the current day in the default time zone; seconds and
        // milliseconds are cleared too, so the after() tests compare against the exact boundary.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        return today;
    }

    public static String getTodayString()
    {
        return formatStandardTime(System.currentTimeMillis());
    }

    private static Calendar getYesterdayCalendar()
    {
        Calendar yesterday = getTodayCalendar();
        // Steps back 24 hours from today's midnight to reach the previous midnight.
        yesterday.add(Calendar.HOUR_OF_DAY, -24);
        return yesterday;
    }

    /**
     * 判断时间是否是12点前的
     */
    public static boolean isTimeBeforeNoon(long time)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // Only hour and minute are reset, so the comparison point keeps time's own seconds and
        // milliseconds. For example, 12:00:30 is compared with 12:00:30 and counts as before noon,
        // while 12:01:00 is compared with 12:00:00 and does not.
        calendar.set(Calendar.HOUR_OF_DAY, 12);
        calendar.set(Calendar.MINUTE, 0);
        return time <= calendar.getTimeInMillis();
    }

    /**
     * 解析时间戳字符串,转为毫秒数
     */
    public static long parseTimestamp(String startTime)
    {

        // Null or empty text returns 0, the same value as a parse failure, so callers cannot tell
        // bad input from the epoch itself.
        if (startTime == null || startTime.length() == 0)
        {
            return 0;
        } else
        {
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try
            {
                Date d = sf.parse(startTime);
                long l = d.getTime();
                return l;
            } catch (ParseException e)
            {
                return 0;
            }
        }
    }
}
