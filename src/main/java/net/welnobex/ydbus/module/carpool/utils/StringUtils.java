/*
 * Converts numbers, durations, distances, phone numbers and date strings into display text, mostly
 * with DecimalFormat and a new SimpleDateFormat per call. The date-string helpers expect the
 * yyyy-MM-dd HH:mm:ss layout and fall back to a fixed result on failure. That fallback differs per
 * method: the input itself, an empty string, 00:00, a fixed date string or the epoch. Several
 * helpers check emptiness through ValidateUtils, and getString reads resources through
 * App.Instance().
 */
package net.welnobex.ydbus.module.carpool.utils;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import net.welnobex.ydbus.base.App;

public class StringUtils {

    public static String formatDistance2Int(double distance) {
        // At most one decimal with no trailing zero, so 3.46 gives 3.5 and 2.0 gives 2; the result
        // is not always an integer.
        DecimalFormat decimalFormat = new DecimalFormat("##.#");
        return decimalFormat.format(distance);
    }

    public static String formatDouble2(double mileage) {
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        return decimalFormat.format(mileage);
    }

    public static String formatDouble2Price(double mileage) {
        DecimalFormat decimalFormat = new DecimalFormat("##.#");
        return decimalFormat.format(mileage);
    }

    public static String getTimeStrFromSec(int second) {
        // Integer division truncates: 59 gives 59sec, and 125 gives 2min with the leftover seconds
        // dropped.
        int minute = second / 60;
        if (minute == 0) {
            return String.valueOf(second) + "sec";
        } else {
            return String.valueOf(minute) + "min";
        }
    }

    public static String getDayFromDate(Date CurrentDate) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd");
        return simpleDateFormat.format(CurrentDate);
    }

    public static String getDayFromDate(String CurrentDate) {
        try {
            if (ValidateUtils.isEmptyText(CurrentDate)) {
                return "";
            }
            int i = CurrentDate.indexOf(" ");
            // Keeps the text before the first space. With no space, indexOf returns -1, substring
            // throws, and the fixed fallback string is returned.
            CurrentDate = CurrentDate.substring(0, i);
        } catch (Exception e) {
            return "1970-01-01";
        }
        return CurrentDate;
    }

    public static String getString(int resId, Object... formatArgs) {
        // Formats the resource string with formatArgs filling its placeholders, through the
        // resources of App.Instance().
        return App.Instance().getResources().getString(resId, formatArgs);
    }

    public static String getTimeCost(long timeCost) {//秒单位
        StringBuilder builder = new StringBuilder();
        long day = timeCost / 86400L;
        // Hours left after removing whole days: for 90061 seconds, day is 1 and 90061 - 86400 =
        // 3661, which gives hour 1.
        long hour = (timeCost - ((day * 60L) * 60L) * 24L) / 3600L;

        if (day == 0) {
            // Minutes are only computed when there are no days. For example, 3725 gives 1小时2分, and
            // the 5 leftover seconds are dropped.
            long min = (timeCost - (hour * 60L) * 60L) / 60L;

            if (hour == 0) {
                if (min == 0) {
                    // Under a minute the raw seconds are printed, so 45 gives 45秒 and 0 gives 0秒.
                    builder.append(timeCost);
                    builder.append("秒");
                } else {
                    builder.append((int) min);
                    builder.append("分");
                }
            } else {
                builder.append((hour));
                builder.append("小时");
                if (min > 0) {
                    builder.append((int) min);
                    builder.append("分");
                }
            }
        } else {
            builder.append((day));
            builder.append("天");
            // When days are present, only hours follow, and a zero hour is left out, so 86400
            // gives 1天.
            if (hour > 0) {
                builder.append((int) hour);
                builder.append("小时");
            }
        }
        return builder.toString();
    }


    // 分钟
    public static String getTimeCostMin(long timeCost) {//秒单位
        StringBuilder builder = new StringBuilder();
        // Hours are not capped at 24 here, so 90000 seconds gives 25小时.
        long hour = (timeCost) / 3600L;
        long min = (timeCost - (hour * 60L) * 60L) / 60L;

        if (hour == 0) {
            if (min == 0) {
                builder.append(timeCost);
                builder.append("秒");
            } else {
                builder.append((int) min);
                builder.append("分钟");
            }
        } else {
            builder.append((hour));
            builder.append("小时");
            if (min > 0) {
                builder.append((int) min);
                builder.append("分钟");
            }
        }
        return builder.toString();
    }

    public static String getDistaceQianMi(double mileage) {//米
        StringBuilder builder = new StringBuilder();
        double qianMi = mileage / 1000;

        // Only values strictly above 1 km switch to kilometres, so exactly 1000 prints as 1000米.
        // Below that, metres are truncated, so 999.9 gives 999米. #.0 keeps one decimal, so 1500
        // gives 1.5千米.
        if (qianMi > 1) {
            builder.append(new DecimalFormat("#.0").format(qianMi));
            builder.append("千米");
        } else {
            builder.append((int) mileage);
            builder.append("米");
        }
        return builder.toString();
    }


    public static String getDistaceGongLi(double mileage) {//米
        StringBuilder builder = new StringBuilder();
        double qianMi = mileage * 1.0 / 1000;

        // Same thresholds as getDistaceQianMi, with 公里 as the unit.
        if (qianMi > 1) {
            builder.append(new DecimalFormat("#.0").format(qianMi));
            builder.append("公里");
        } else {
            builder.append(((int) mileage));
            builder.append("米");
        }
        return builder.toString();
    }

    public static String getDistaceKm(double mileage) {//米
        StringBuilder builder = new StringBuilder();
        double qianMi = mileage * 1.0 / 1000;

        // Uses >= unlike the two methods above, so 1000 gives 1.0km.
        if (qianMi >= 1) {
            builder.append(new DecimalFormat("#.0").format(qianMi));
            builder.append("km");
        } else {
            builder.append(((int) mileage));
            builder.append("m");
        }
        return builder.toString();
    }

    public static String formatPrice(double mileage) {
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        return decimalFormat.format(mileage);
    }

    public static int getHourFromDate(String worktimeBegin) {
        if (ValidateUtils.isEmptyText(worktimeBegin)) {
            return 0;
        }
        // An unparsable string becomes the epoch, so the hour returned is the epoch's hour in the
        // device time zone, which need not be 0.
        Date dateFromString = getDateFromString(worktimeBegin);
        Calendar salectDate = Calendar.getInstance();
        salectDate.setTime(dateFromString);
        return salectDate.get(Calendar.HOUR_OF_DAY);
    }

    public static int getMinFromDate(String worktimeBegin) {
        if (ValidateUtils.isEmptyText(worktimeBegin)) {
            return 0;
        }
        // Same epoch fallback as getHourFromDate when parsing fails.
        Date dateFromString = getDateFromString(worktimeBegin);
        Calendar salectDate = Calendar.getInstance();
        salectDate.setTime(dateFromString);
        return salectDate.get(Calendar.MINUTE);

    }

    public static Date getDateFromString(String worktimeBegin) {
        // A new formatter per call means no SimpleDateFormat instance is shared between threads;
        // parsing uses the default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = simpleDateFormat.parse(worktimeBegin);
        } catch (ParseException e) {
            // Parse failure gives the epoch rather than null, so callers can always hand the
            // result to Calendar.
            date = new Date(0);
        }
        return date;
    }

    public static String getYYYYMMddHHmmfrom(String date) {
        //{2018-06-19 10:25:19} -> 2018-06-19 10:25
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // If parsing throws, the empty catch leaves date untouched and the input is returned
            // as is.
            Date date1 = simpleDateFormat.parse(date);
            simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            date = simpleDateFormat.format(date1);
        } catch (Exception e) {
        }
        return date;
    }


    //    2018-07-05 11:30:00
    public static String getHHmmssFromDate(String date) {
        if (ValidateUtils.isEmptyText(date)) {
            return "";
        }
        // Returns everything after the first space; without a space, indexOf gives -1 and the
        // whole string comes back.
        return date.substring(date.indexOf(" ") + 1);
    }

    public static String getHHmmFromDate(String ticketTime) {
        String format = "00:00";
        try {
            if (ticketTime == null || !ValidateUtils.isNotEmptyText(ticketTime)) {
                return format;
            }
            int index = ticketTime.indexOf(":");
            // Takes the two characters before the first colon through the two after it, so
            // 11:30:00 gives 11:30. If the colon is within the first two characters, or fewer than
            // two characters follow it, substring throws and 00:00 is returned.
            format = ticketTime.substring(index - 2, index + 3);
        } catch (Exception e) {
        }
        return format;

    }

    public static String formatTimeConnector(String s) {
        String format = "";
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date1 = simpleDateFormat.parse(s);
            simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm");
            // Dots replace the dashes and the seconds are dropped; on parse failure the empty
            // string is kept.
            format = simpleDateFormat.format(date1);

        } catch (Exception e) {
        }
        return format;
    }

    public static String formatTimeConnector2(String s) {
        String format = "";
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date1 = simpleDateFormat.parse(s);
            simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            // Same output layout as getYYYYMMddHHmmfrom, but failure returns an empty string
            // instead of the input.
            format = simpleDateFormat.format(date1);
        } catch (Exception e) {
        }
        return format;
    }

    public static String formatStanderdToCouponTime(String ticketTime) {
        String format = "";
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date1 = simpleDateFormat.parse(ticketTime);
            simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
            format = simpleDateFormat.format(date1);
            // Cuts at the space to keep only the yyyy.MM.dd date part.
            format = format.substring(0, format.indexOf(" "));
        } catch (Exception e) {
        }
        return format;
    }

    public static String formatName(String name) {
        //长度不少于5则只截取前三位+...
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        String s = name;
        // Names of five or more characters keep their first three plus ..., so abcdef gives
        // abc...; names of four characters stay whole.
        if (name.length() >= 5) {
            s = name.substring(0, 3) + "...";
        }
        return s;
    }

    public static String setLineNameLu(String LineName) {
        StringBuilder builder = new StringBuilder(LineName);
        // Appends 路 when the last character is a digit; only one digit can match, so it is added
        // at most once. A null name makes the StringBuilder constructor throw.
        for (int i = 0; i <= 9; i++) {
            if (LineName.endsWith("" + i)) {
                builder.append("路");
            }
        }
        return builder.toString();
    }

    /**
     * 10位或11位号码中间加入连字符
     */
    public static String formatPhoneNume(String userPhone) {
        if (TextUtils.isEmpty(userPhone)) {
            return "";
        }
        // Text that already contains a hyphen is treated as formatted and returned unchanged.
        if (userPhone.contains("-")) {
            return userPhone;
        }
        StringBuilder builder = new StringBuilder();

        // Ten characters split 3-3-4 and eleven split 3-4-4, so 12345678901 gives 123-4567-8901;
        // any other length is returned unchanged.
        if (userPhone.length() == 10) {
            builder.append(userPhone.substring(0, 3)).append("-");
            builder.append(userPhone.substring(3, 6)).append("-");
            builder.append(userPhone.substring(6, 10));
            return builder.toString();
        } else if (userPhone.length() == 11) {
            builder.append(userPhone.substring(0, 3)).append("-");
            builder.append(userPhone.substring(3, 7)).append("-");
            builder.append(userPhone.substring(7, 11));
            return builder.toString();
        }
        return userPhone;
    }

    public static String formatDateToStandard(Date date1) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Uses the device's default time zone and the same layout the parsing helpers here expect.
        return simpleDateFormat.format(date1);
    }
}
