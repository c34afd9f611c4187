package net.welnobex.ydbus.util;

import java.util.Date;
import java.util.List;

import net.welnobex.model.entity.RealTimeBus;

/**
 * The older screens' names for the formatting helpers of {@link net.welnobex.ydbus.utils.StringUtils}.
 */
public class FormatUtils extends net.welnobex.ydbus.utils.StringUtils {

    public static String formatString(int resId, Object... args) {
        return getString(resId, args);
    }

    public static String format(int resId, Object... args) {
        return getString(resId, args);
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" to "HH:mm".
     */
    public static String format(String time) {
        return getHHmmFromDate(time);
    }

    public static String format(double distance) {
        return formatDistance2Int(distance);
    }

    public static String formatTime(String time) {
        return getYYYYMMddHHmmfrom(time);
    }

    public static String formatDateTime(String time) {
        return getYYYYMMddHHmmfrom(time);
    }

    public static String formatCharterStartTime(String time) {
        return getYYYYMMddHHmmfrom(time);
    }

    public static String formatDate(String time) {
        return getDayFromDate(time);
    }

    public static String formatDate(Date date) {
        return formatDateToStandard(date);
    }

    public static String formatStartTime(String time) {
        return getHHmmFromDate(time);
    }

    public static String formatArrivalTime(String time) {
        return getHHmmFromDate(time);
    }

    public static String formatArrivalTime(int distanceTime) {
        return formatRealTimeBusTime(distanceTime);
    }

    public static int parseHour(String time) {
        return Integer.parseInt(getHHmmFromDate(time).substring(0, 2));
    }

    public static int parseMinute(String time) {
        return Integer.parseInt(getHHmmFromDate(time).substring(3, 5));
    }

    public static String formatMoney(double money) {
        return formatDouble2Price(money);
    }

    public static String formatNumber(double number) {
        return formatDouble2Price(number);
    }

    public static String formatDistance(double distance) {
        return getDistaceKm(distance);
    }

    public static String formatDuration(int seconds) {
        return getTimeCostMin(seconds);
    }

    public static String formatTimeCost(int seconds) {
        return getTimeCostMin(seconds);
    }

    public static CharSequence formatRealTimeBuses(List<RealTimeBus> buses) {
        return buildRealTimeBusStatus(buses);
    }

    public static CharSequence joinBusTimes(List<RealTimeBus> buses) {
        return buildRealTimeBusStatus(buses);
    }

    public static CharSequence formatStatus(String busesText, int distanceTime) {
        return processRealTimeColor(busesText, distanceTime);
    }

    public static CharSequence formatRealTime(String busesText, int distanceTime) {
        return processRealTimeColor(busesText, distanceTime);
    }
}
