/*
 * Static helpers that turn raw values into display text: bus arrival seconds, metre distances,
 * prices, phone numbers, operating periods and timestamp strings in the "yyyy-MM-dd HH:mm:ss"
 * pattern, plus null-or-empty checks for text, collections, maps and arrays. The class keeps no
 * state of its own; localized text comes from the App instance's resources through getString. Most
 * date helpers build a new SimpleDateFormat on every call and return a fallback value instead of
 * throwing when parsing fails. buildRealTimeBusStatus joins formatRealTimeBusTime results with " /
 * ", and processRealTimeColor styles a string of that shape up to its first slash.
 */
package net.welnobex.ydbus.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.mdroid.lib.core.utils.AndroidUtils;

import java.lang.reflect.Array;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import net.welnobex.model.entity.RealTimeBus;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.module.carpool.bean.apibean.ServiceTime;

public class StringUtils extends ValidateUtils {
    /**
     * Always yields three slots joined by two " / " separators; a missing second or third bus
     * becomes "--". The list must hold at least one entry, because the first element is read
     * unchecked.
     */
    public static StringBuilder buildRealTimeBusStatus(List<RealTimeBus> realTimeBus) {
        StringBuilder sb = new StringBuilder();
        sb.append(formatRealTimeBusTime(realTimeBus.get(0).distanceTime));
        sb.append(" / ");
        if (realTimeBus.size() >= 2) {
            sb.append(formatRealTimeBusTime(realTimeBus.get(1).distanceTime));
            sb.append(" / ");
        } else {
            sb.append("--");
            sb.append(" / ");
        }
        if (realTimeBus.size() >= 3) {
            sb.append(formatRealTimeBusTime(realTimeBus.get(2).distanceTime));
        } else {
            sb.append("--");
        }
        return sb;

    }

    public static String formatDateToStandard(Date date) {
        SimpleDateFormat df;
        df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return df.format(date);
    }

    /**
     * Pattern "##.#" keeps at most one fractional digit and drops a trailing zero, so 12.36 gives
     * "12.4" and 12.0 gives "12".
     */
    public static String formatDistance2Int(double distance) {
        DecimalFormat f = new DecimalFormat("##.#");
        return f.format(distance);
    }

    /**
     * Pattern "##0.00" always prints at least one integer digit and exactly two decimals, so 0.5
     * gives "0.50".
     */
    public static String formatDouble2(double mileage) {
        String value;
        DecimalFormat decimalFormat = new DecimalFormat("##0.00");
        value = decimalFormat.format(mileage);
        return value;
    }

    /**
     * Same one-decimal pattern as formatDistance2Int, so 8.0 gives "8" and 8.25 is rounded to one
     * decimal.
     */
    public static String formatDouble2Price(double mileage) {
        String value;
        DecimalFormat decimalFormat = new DecimalFormat("##.#");
        value = decimalFormat.format(mileage);
        return value;
    }

    /**
     * 格式化运行周期描述
     */
    public static String formatOperationPeriod(List<ServiceTime> times, String cycle) {
        // A null or empty list gives an empty string rather than a bare "运营时间:" label.
        if (times == null || times.isEmpty()) return "";
        if (TextUtils.isEmpty(cycle)) {
            // A missing cycle falls back to "7", which getDayDescription renders as every day.
            cycle = "7";
        }
        StringBuilder timeBuilder = new StringBuilder();
        timeBuilder.append("运营时间:").append(getDayDescription(cycle)).append(" ");

        for (int i = 0; i < times.size(); i++) {
            ServiceTime serviceTime = times.get(i);
            String startTime = serviceTime.startTime;
            String endTime = serviceTime.endTime;
            // Entries with a null start or end time are skipped, and a ", " is written only when
            // the entry is not the last in the list.
            if (startTime != null && endTime != null) {
                timeBuilder.append(startTime).append("-")
                        .append(endTime);
                if (i < times.size() - 1) {
                    timeBuilder.append(", ");
                }
            }
        }
        return timeBuilder.toString();
    }

    /**
     * Input that already holds a dash is returned as is. Ten characters are split 3-3-4 and eleven
     * characters 3-4-4; any other length comes back unchanged.
     */
    public static String formatPhoneNume(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return "";
        }
        if (phone.contains("-")) {
            return phone;
        }
        StringBuilder builder = new StringBuilder();
        if (phone.length() == 10) {
            builder.append(phone.substring(0, 3))
                    .append("-")
                    .append(phone.substring(3, 6))
                    .append("-")
                    .append(phone.substring(6, 10));
            return builder.toString();
        } else if (phone.length() == 11) {
            builder.append(phone.substring(0, 3))
                    .append("-")
                    .append(phone.substring(3, 7))
                    .append("-")
                    .append(phone.substring(7, 11));
            return builder.toString();
        }
        return phone;
    }

    /**
     * Unlike formatDouble2, trailing zeros are dropped, so 3.10 gives "3.1" and 5.0 gives "5".
     */
    public static String formatPrice(double price) {
        String value;
        DecimalFormat decimalFormat = new DecimalFormat("#.##");// 保留两位
        value = decimalFormat.format(price);                    // 格式化Double
        return value;
    }

    /**
     * -1 marks no data. Values from 1 to 59, and any other negative value, take the arriving-soon
     * text, while 60 and above show whole minutes by integer division, so 150 gives 2.
     */
    public static String formatRealTimeBusTime(int distanceTime) {
        if (distanceTime == -1) {
            return "--";
        } else if (distanceTime == 0) {
            return getString(R.string.has_comming);
        } else if (distanceTime < 60) {
            return getString(R.string.will_arrive_in_time);
        } else {
            return getString(R.string.minutes_args, distanceTime / 60);
        }
    }

    /**
     * Reformats to the dotted pattern, then keeps only the part before the first space, so the
     * time of day is dropped. Any parse failure, including a null argument, yields "".
     */
    public static String formatStanderdToCouponTime(String costtime) {

        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date d = f.parse(costtime);
            SimpleDateFormat userformat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");

            String s_time = userformat.format(d);
            String e_time = s_time.substring(0, s_time.indexOf(" "));

            return e_time;

        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Parses the standard pattern and rewrites it with dots and no seconds; on failure it returns
     * "".
     */
    public static String formatTimeConnector(String start_time) {


        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date ds = f.parse(start_time);
            SimpleDateFormat userformat = new SimpleDateFormat("yyyy.MM.dd HH:mm");

            String s_time = userformat.format(ds);

            return s_time;


        } catch (Exception e) {
        }

        return "";
    }

    /**
     * Like formatTimeConnector but keeps dashes; returns "" on failure, whereas
     * getYYYYMMddHHmmfrom returns the input instead.
     */
    public static String formatTimeConnector2(String start_time) {

        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date ds = f.parse(start_time);
            SimpleDateFormat userformat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

            String s_time = userformat.format(ds);

            return s_time;


        } catch (Exception e) {
        }

        return "";
    }

    public static String formatTimeStampToStandard(String timestamp) {

        try {

            DateFormat df = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
            // The string must be a decimal count of epoch milliseconds; non-numeric text throws
            // NumberFormatException and ends in the "" fallback.
            Long d = new Long(timestamp);


            return df.format(new Date(d));

        } catch (Exception e) {
        }

        return "";
    }

    /**
     * Index 0 is Monday and 6 is Sunday, so this is not Calendar's numbering; anything outside
     * 0..6 gives "".
     */
    private static String getChineseWeekday(int weekday) {
        switch (weekday) {
            case 0:
                return "周一";
            case 1:
                return "周二";
            case 2:
                return "周三";
            case 3:
                return "周四";
            case 4:
                return "周五";
            case 5:
                return "周六";
            case 6:
                return "周日";
        }
        return "";
    }

    /**
     * An unparseable string gives the epoch Date(0) rather than null, so callers always receive a
     * Date.
     */
    public static Date getDateFromString(String str) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            return sdf.parse(str);
        } catch (ParseException e) {
        }
        return new Date(0);
    }

    /**
     * Codes "7", "8" and "9" map to fixed labels. Any other text is read as comma-separated
     * weekday indexes for getChineseWeekday, so "0, 4" gives "周一、周五".
     */
    private static String getDayDescription(String cycle) {
        switch (cycle) {
            case "7":
                return "每天";
            case "8":
                return "工作日";
            case "9":
                return "节假日";
            default:
                try {
                    String[] split = cycle.split(",");
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < split.length; i++) {
                        int dayInt = Integer.parseInt(split[i].trim());
                        builder.append(getChineseWeekday(dayInt));
                        if (i < split.length - 1) {
                            builder.append("、");
                        }
                    }
                    return builder.toString();
                } catch (Exception e) {

                }
                return "未知周期";
        }
    }

    /**
     * Returns the text before the first space. Empty input gives "". Input with no space makes
     * substring throw, and the catch returns a fixed fallback date string.
     */
    public static String getDayFromDate(String costtime) {
        try {

            if (ValidateUtils.isEmptyText(costtime)) return "";
            String s = costtime.substring(0, costtime.indexOf(" "));
            return s;

        } catch (Exception e) {
            return "1970-01-01";
        }
    }

    /**
     * Values strictly above 1000 m are shown in 公里 with one decimal, so 2500 gives "2.5公里".
     * Exactly 1000 stays "1000米", and smaller values are truncated, so 800.7 gives "800米".
     */
    public static String getDistaceGongLi(double lineDistance) {
        StringBuilder sb = new StringBuilder();
        DecimalFormat decimalFormat = new DecimalFormat("#.0");// 保留一位

        double setpDistance = lineDistance / 1000;

        if (setpDistance > 1) {
            String value = decimalFormat.format(setpDistance);
            sb.append(value)
                    .append("公里");
        } else {
            sb.append((int) lineDistance)
                    .append("米");
        }

        return sb.toString();
    }

    public static String getDistaceKm(double dis) {
        double lineDistance = dis * 1.00;
        StringBuilder sb = new StringBuilder();
        DecimalFormat decimalFormat = new DecimalFormat("#.0");// 保留一位
        double setpDistance = lineDistance / 1000;
        // Unlike getDistaceGongLi, the comparison is >= here, so 1000 gives "1.0km" rather than
        // "1000m".
        if (setpDistance >= 1) {
            String value = decimalFormat.format(setpDistance);
            sb.append(value)
                    .append("km");
        } else {
            sb.append((int) lineDistance)
                    .append("m");
        }

        return sb.toString();
    }

    public static String getDistaceQianMi(double lineDistance) {
        StringBuilder sb = new StringBuilder();
        DecimalFormat decimalFormat = new DecimalFormat("#.0");// 保留一位

        double setpDistance = lineDistance / 1000;

        if (setpDistance > 1) {
            String value = decimalFormat.format(setpDistance);
            sb.append(value)
                    .append("千米");
        } else {
            sb.append((int) lineDistance)
                    .append("米");
        }

        return sb.toString();
    }

    /**
     * Takes two characters before the first colon through two after it, so "08:30" gives "08:30".
     * An empty string, a missing colon or a single-digit hour like "8:30" makes the bounds invalid
     * and returns "00:00".
     */
    public static String getHHmmFromDate(String costtime) {
        try {
            if (costtime == null || ValidateUtils.isNotEmptyText(costtime) == false) {
                return "00:00";
            }
            int index = costtime.indexOf(":");

            String s = costtime.substring(index - 2, index + 3);
            return s;
        } catch (Exception e) {
            return "00:00";
        }
    }

    /**
     * Returns everything after the first space. With no space, indexOf gives -1, so the substring
     * starts at 0 and the whole string comes back.
     */
    public static String getHHmmssFromDate(String costtime) {
        if (ValidateUtils.isEmptyText(costtime)) return "";
        String s = costtime.substring(costtime.indexOf(" ") + 1);
        return s;
    }

    /**
     * Empty input gives 0. Unparseable input goes through the epoch Date(0) fallback, so the hour
     * is that of the epoch in the device's default time zone.
     */
    public static int getHourFromDate(String costtime) {
        if (ValidateUtils.isEmptyText(costtime)) return 0;
        Date d = StringUtils.getDateFromString(costtime);
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        return cal.get(Calendar.HOUR_OF_DAY);
    }

    public static int getMinFromDate(String costtime) {
        if (ValidateUtils.isEmptyText(costtime)) return 0;
        Date d = StringUtils.getDateFromString(costtime);
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        return cal.get(Calendar.MINUTE);
    }

    /**
     * Relies on App.Instance() being available, so it can only be called once the application
     * object exists.
     */
    public static String getString(int resID, Object... formatArgs) {
        return App.Instance().getResources().getString(resID, formatArgs);
    }

    /**
     * Under one whole minute the raw seconds are shown, so 45 gives "45秒". Otherwise fractions are
     * truncated, so 150 gives "2分".
     */
    public static String getTimeCostMin(int time) {
        StringBuilder sb = new StringBuilder();
        double minutes = time / 60.00;
        // under one whole minute is shown in seconds
        if ((int) minutes == 0) {
            sb.append(time).append("秒");
        } else {

            sb.append((int) minutes).append("分");
        }

        return sb.toString();
    }

    /**
     * Same split as getTimeCostMin but with English units, so 150 gives "2min".
     */
    public static String getTimeStrFromSec(int time) {
        int minutes = time / 60;
        if (minutes == 0) {
            return String.valueOf(time) + "sec";
        } else {
            return String.valueOf(minutes) + "min";
        }
    }

    /**
     * Returns the input unchanged when it cannot be parsed, so callers never get an empty string
     * for non-empty input.
     */
    public static String getYYYYMMddHHmmfrom(String start_time) {

        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date ds = f.parse(start_time);
            SimpleDateFormat userformat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

            String s_time = userformat.format(ds);

            return s_time;

        } catch (Exception err) {
            return start_time;
        }


    }

    /**
     * Expects text containing a '/', such as buildRealTimeBusStatus output. The first slot, up to
     * that slash, is coloured red when estimateTime is 0..59 and black otherwise.
     */
    public static CharSequence processRealTimeColor(String realtimeString, int estimateTime) {
        int findIndex = realtimeString.indexOf('/');
        int textColor = estimateTime > -1 && estimateTime < 60 ? CommonUtils.getColor(R.color.new_text_red) : CommonUtils.getColor(R.color.new_text_primary_black);
        SpannableString spSwitch = new SpannableString(realtimeString);
        spSwitch.setSpan(new ForegroundColorSpan(textColor), 0, findIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The fixed lengths 4 and 3 in these spans match the character counts of the two status
        // literals they follow, so only that word is resized to 15dp.
        if (realtimeString.contains("即将到站")) {
            spSwitch.setSpan(new AbsoluteSizeSpan(AndroidUtils.dp2px(App.Instance(), 15.0F)), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spSwitch;
        }
        if (realtimeString.contains("已到站")) {
            spSwitch.setSpan(new AbsoluteSizeSpan(AndroidUtils.dp2px(App.Instance(), 15.0F)), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spSwitch;
        }
        // Otherwise the number before the first "分" is enlarged to 20dp; with no "分" only the
        // colour span applies.
        int minute = realtimeString.indexOf("分", 0);
        if (minute != -1) {
            spSwitch.setSpan(new AbsoluteSizeSpan(AndroidUtils.dp2px(App.Instance(), 20.0F)), 0, minute, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spSwitch;
    }

    /**
     * 去除double类型数字小数点后面的0
     *
     * @param value double类型的值
     * @return 处理后的值 类型为String
     */
    public static String removeTrailingZeros(double value) {
        // Works on Double.toString output. For 100.0 the loop strips only the fractional zero,
        // leaving "100.", then the dot is removed to give "100". For 3.50 it gives "3.5".
        String str = Double.toString(value);
        if (str.indexOf(".") > 0) {
            while (str.endsWith("0")) {
                str = str.substring(0, str.length() - 1);
            }
            if (str.endsWith(".")) {
                str = str.substring(0, str.length() - 1);
            }
        }
        return str;
    }

    /**
     * At most one digit can match the last character, so "路" is appended once: "12" gives "12路",
     * and "Loop" is unchanged.
     */
    public static String setLineNameLu(String LineName) {
        StringBuilder lineName = new StringBuilder(LineName);
        for (int i = 0; i <= 9; i++) {
            if (LineName.endsWith(i + "")) {
                lineName.append("路");
            }
        }
        return lineName.toString();
    }

    /**
     * Returns only the two-digit day of month in the default time zone.
     */
    public static String getDayFromDate(Date d) {
        DateFormat f = new SimpleDateFormat("dd");
        return f.format(d);
    }

    public static String getDistaceQianMi(int lineDistance) {
        StringBuilder sb = new StringBuilder();
        DecimalFormat decimalFormat = new DecimalFormat("#.0");// 保留一位

        // Dividing by 1000.0 avoids integer division, so 1500 gives "1.5千米". As in the double
        // overload, exactly 1000 stays "1000米".
        double setpDistance = lineDistance / 1000.0;

        if (setpDistance > 1) {
            String value = decimalFormat.format(setpDistance);
            sb.append(value)
                    .append("千米");
        } else {
            sb.append(lineDistance)
                    .append("米");
        }

        return sb.toString();
    }

    public static boolean isEmpty(CharSequence text) {
        return isEmptyText(text);
    }

    public static boolean isEmpty(Collection<?> list) {
        return isEmptyList(list);
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    /**
     * Null, or an empty text, collection, map or array.
     */
    public static boolean isEmpty(Object object) {
        // Overloads are chosen at compile time, so this runtime dispatch covers values typed only
        // as Object. The order of the checks matters only for types that implement several of
        // these interfaces.
        if (object == null) {
            return true;
        }
        if (object instanceof CharSequence) {
            return isEmpty((CharSequence) object);
        }
        if (object instanceof Collection) {
            return isEmpty((Collection<?>) object);
        }
        if (object instanceof Map) {
            return isEmpty((Map<?, ?>) object);
        }
        // Any other non-null object, including a non-empty array, counts as not empty; only a
        // zero-length array of any component type returns true.
        return object.getClass().isArray() && Array.getLength(object) == 0;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    public static boolean isNotEmpty(Collection<?> list) {
        return !isEmpty(list);
    }

    public static boolean isNotEmpty(Map<?, ?> map) {
        return !isEmpty(map);
    }

    public static boolean isNotEmpty(Object object) {
        return !isEmpty(object);
    }
}
