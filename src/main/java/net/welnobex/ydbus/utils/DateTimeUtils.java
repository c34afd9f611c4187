/*
 * Holds shared static SimpleDateFormat instances and helpers that parse text with one pattern and
 * format it with another, or convert epoch milliseconds to text. Parsing and formatting use the
 * default locale and time zone. Failures return "" for text results and 0L for timestamps, so
 * callers must treat those values as "no time". SimpleDateFormat keeps mutable state while
 * parsing, so these shared instances should not be used from several threads at once.
 */
package net.welnobex.ydbus.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTimeUtils {

    public static final SimpleDateFormat format_YYYY_MM_DD = new SimpleDateFormat("yyyy-MM-dd");
    public static final SimpleDateFormat format_YYYY_MM = new SimpleDateFormat("yyyy-MM");
    public static final SimpleDateFormat MM_DD = new SimpleDateFormat("MM月dd日");
    public static final SimpleDateFormat MONE_M_DD = new SimpleDateFormat("M月dd日");
    public static final SimpleDateFormat format_YYYY_MM__DD_HH_MM = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    public static final SimpleDateFormat format_YYYY_MM__DD_HH_MM_SS = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static final SimpleDateFormat format_YYYYMMDD_POINT__DD_HH_MM_SS = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
    public static final SimpleDateFormat format_YYYYMMDD_POINT = new SimpleDateFormat("yyyy.MM.dd");
    public static final SimpleDateFormat format_DATE = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
    public static final SimpleDateFormat FORMAT_TIME = new SimpleDateFormat("HH:mm");

    public static final SimpleDateFormat FORMAT_DATE_HZ = new SimpleDateFormat("yyyy年MM月dd日");

    /**
     * Converts "yyyy-MM-dd HH:mm" text to the Chinese-labelled format_DATE form. A ParseException
     * yields "".
     */
    public static String formatStandardTime(String startTime) {
        String time = "";
        try {
            Date d = format_YYYY_MM__DD_HH_MM.parse(startTime);
            time = format_DATE.format(d);
        } catch (ParseException e) {
        }
        return time;
    }

    public static long parseTimestamp(String startTime) {
        if (startTime != null && startTime.length() != 0) {
            try {
                // Returns midnight of that day in the default time zone. DateFormat.parse(String)
                // reads from the start of the text and may ignore trailing characters, so text
                // that begins with a date can still parse. A 0L result cannot be told apart from
                // the epoch itself.
                return format_YYYY_MM_DD.parse(startTime).getTime();
            } catch (ParseException e) {
                return 0L;
            }
        } else {
            return 0L;
        }
    }

    /**
     * Works like parseTimestamp, but with a pattern chosen by the caller.
     */
    public static long parseTimeStamp(SimpleDateFormat simpleDateFormat, String startTime) {
        if (startTime != null && startTime.length() != 0) {
            try {
                return simpleDateFormat.parse(startTime).getTime();
            } catch (ParseException e) {
                return 0L;
            }
        } else {
            return 0L;
        }
    }


    /**
     * The input must follow format_DATE, with the year, month and day labels followed by HH:mm.
     */
    public static long parseTimeStamp2(String startTime) {
        if (startTime != null && startTime.length() != 0) {
            try {
                return format_DATE.parse(startTime).getTime();
            } catch (ParseException e) {
                return 0L;
            }
        } else {
            return 0L;
        }
    }


    /**
     * Formats any epoch-millisecond value as 24-hour HH:mm, not just the current time.
     */
    public static String getCurrentTime(long time) {
        Date d = new Date(time);
        String t = FORMAT_TIME.format(d);
        return t;
    }

    /**
     * Parses and formats with the same pattern, so the input is normalized to that pattern, for
     * example by padding single digits. Any exception, including one caused by null input, gives
     * "".
     */
    public static String formatTime(SimpleDateFormat simpleDateFormat, String t) {
        String time = "";
        try {
            time = simpleDateFormat.format(simpleDateFormat.parse(t));
        } catch (Exception e) {
        }
        return time;
    }

    /**
     * Null or empty input returns "" without parsing.
     */
    public static String formatTime(SimpleDateFormat fromSpf, SimpleDateFormat toSdf, String t) {
        if (TextUtils.isEmpty(t)) {
            return "";
        }
        try {
            // 先解析输入字符串为 Date 对象
            Date date = fromSpf.parse(t);
            // 使用目标格式格式化日期
            return toSdf.format(date);
        } catch (ParseException e) {
            // 解析失败时返回空字符串
            return "";
        }
    }

    /**
     * 将 format_DATE 格式的字符串转为 yyyy年MM月dd日，失败返回空字符串
     */
    public static String formatTime2(String time) {
        String t = "";
        try {
            Date date = format_DATE.parse(time);
            t = FORMAT_DATE_HZ.format(date);
        } catch (Exception e) {
        }
        return t;
    }

    /**
     * 将 format_DATE 格式的字符串转为 M月d日，失败返回空字符串
     */
    public static String formatTime3(String time) {
        String t = "";
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(format_DATE.parse(time));
            // Calendar.MONTH counts from 0, hence the +1. The numbers are not padded, so a month
            // of 03 and a day of 05 come out as "3月5日".
            t = (calendar.get(Calendar.MONTH) + 1) + "月" + (calendar.get(Calendar.DAY_OF_MONTH)) + "日";
        } catch (Exception e) {

        }
        return t;
    }


    /**
     * 将 format_DATE 格式的字符串转为 yyyy年M月d日，失败返回空字符串
     */
    public static String formatTime4(String time) {
        String t = "";
        try {
            Date date1 = new Date(System.currentTimeMillis());
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date1);

            calendar.setTime(format_DATE.parse(time));
            // Year, month and day come from the parsed text only, and month and day are unpadded.
            t = calendar.get(Calendar.YEAR)
                    + "年" + (calendar.get(Calendar.MONTH) + 1) + "月"
                    + (calendar.get(Calendar.DAY_OF_MONTH)) + "日";
        } catch (Exception e) {
        }
        return t;
    }


    /**
     * 获取当前时间，格式为 yyyy-MM-dd HH:mm
     */
    public static String getCurrentFormattedTime() {
        // 获取当前的时间戳（milliseconds since epoch）
        long currentTimeMillis = System.currentTimeMillis();

        // 将时间戳转换为 yyyy-MM-dd HH:mm 格式
        String formattedTime = format(format_YYYY_MM__DD_HH_MM, currentTimeMillis);
        return formattedTime;
    }

    /**
     * Turns epoch milliseconds into text through a Calendar in the default time zone. Any
     * exception from the formatter yields "".
     */
    public static String format(SimpleDateFormat sdf, long time) {
        try {
            Calendar cd = Calendar.getInstance();
            cd.setTimeInMillis(time);
            return sdf.format(cd.getTime());
        } catch (Exception e) {
            return "";
        }
    }
}
