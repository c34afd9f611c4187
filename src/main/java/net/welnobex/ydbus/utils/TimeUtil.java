package net.welnobex.ydbus.utils;

/**
 * Countdown helpers in seconds, on top of the carpool {@link net.welnobex.ydbus.module.carpool.utils.TimeUtil}.
 * Here a countdown splits into days plus the hours, minutes and seconds of the last day.
 */
public class TimeUtil extends net.welnobex.ydbus.module.carpool.utils.TimeUtil {

    private static final int DAY = 24 * 60 * 60;

    public static int getDay(int time) {
        return time / DAY;
    }

    /**
     * Hours left after the whole days: 90000 s gives 1 (1 day and 1 hour).
     */
    public static int getHours(int time) {
        return time % DAY / 3600;
    }

    /**
     * delay in seconds, as "30秒", "2分钟" or "1小时5分钟".
     */
    public static String getShuttleTimeForm(long delay) {
        long seconds = Math.abs(delay);
        if (seconds < 60) {
            return seconds + "秒";
        }
        if (seconds < 3600) {
            return seconds / 60 + "分钟";
        }
        long minutes = seconds % 3600 / 60;
        return seconds / 3600 + "小时" + (minutes > 0 ? minutes + "分钟" : "");
    }

    /**
     * remain in seconds, as "1天02:03:04", or "02:03:04" under one day.
     */
    public static String getGroupCountTime(long remain) {
        int time = (int) Math.max(remain, 0);
        String clock = String.format("%02d:%02d:%02d", getHours(time), getMinutes(time % DAY), getSeconds(time % DAY));
        int day = getDay(time);
        return day > 0 ? day + "天" + clock : clock;
    }
}
