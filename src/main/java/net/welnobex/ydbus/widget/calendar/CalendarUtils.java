/*
 * Computes month-grid sizes and date strings, working on clones so the callers' calendars stay
 * unchanged.
 */
package net.welnobex.ydbus.widget.calendar;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class CalendarUtils {
    public static String formatCalendarToYYYYMMDD(Calendar calendar) {
        Calendar clone = (Calendar) calendar.clone();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(clone.getTime());
    }

    public static int getMonthViewDayCount(Calendar calendar) {
        // One grid row per week, so six weeks give 42 cells.
        return getWeekCount(calendar) * 7;
    }

    public static int getWeekCount(Calendar calendar) {
        Calendar calendar1 = (Calendar) calendar.clone();
        calendar1.setFirstDayOfWeek(Calendar.SUNDAY);
        calendar1.setMinimalDaysInFirstWeek(1);
        // 从本月第一天开始
        calendar1.set(Calendar.DAY_OF_MONTH, 1);
        // 下一个月的第0天,就是这个月的最后一天
        calendar1.add(Calendar.MONTH, 1);
        calendar1.add(Calendar.DAY_OF_MONTH, -1);
        // With Sunday first and a one-day minimum first week, the last day's week number equals
        // the row count. A 31-day month starting on Saturday ends in week 6.
        return calendar1.get(Calendar.WEEK_OF_MONTH);
    }
}
