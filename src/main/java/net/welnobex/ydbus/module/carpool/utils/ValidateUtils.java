package net.welnobex.ydbus.module.carpool.utils;

import java.util.Calendar;
import java.util.List;

import net.welnobex.ydbus.module.carpool.bean.apibean.ServiceTime;

/**
 * net.welnobex.ydbus.utils.ValidateUtils with the station checks of the carpool screens.
 */
public class ValidateUtils extends net.welnobex.ydbus.utils.ValidateUtils {

    /**
     * Whether the time ("yyyy-MM-dd HH:mm[:ss]" or "HH:mm") lies in one of the station's service
     * windows ("HH:mm", inclusive; an end before the start runs past midnight), on a day of its
     * cycle (cycleType n: the first n days of the week from Monday; "7" or none is every day). A
     * station without service times is always in service.
     */
    public static boolean isInOperationPeriod(String time, List<ServiceTime> serviceTime, String cycleType) {
        if (isEmptyList(serviceTime) || isEmptyText(time)) {
            return true;
        }
        String[] parts = time.trim().split(" ");
        String clock = parts[parts.length - 1].length() > 5 ? parts[parts.length - 1].substring(0, 5) : parts[parts.length - 1];
        if (parts.length > 1 && isNotEmptyText(cycleType) && cycleType.matches("[1-6]")) {
            String[] date = parts[0].split("-");
            Calendar calendar = Calendar.getInstance();
            calendar.set(Integer.parseInt(date[0]), Integer.parseInt(date[1]) - 1, Integer.parseInt(date[2]));
            int dayOfWeek = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
            if (dayOfWeek > Integer.parseInt(cycleType)) {
                return false;
            }
        }
        for (ServiceTime window : serviceTime) {
            if (window.startTime == null || window.endTime == null) {
                continue;
            }
            String start = window.startTime.trim();
            String end = window.endTime.trim();
            boolean in = end.compareTo(start) < 0
                    ? clock.compareTo(start) >= 0 || clock.compareTo(end) <= 0
                    : clock.compareTo(start) >= 0 && clock.compareTo(end) <= 0;
            if (in) {
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps the first 12 characters and marks the cut with "...".
     */
    public static String TextLengTo12(String text) {
        return text != null && text.length() > 12 ? text.substring(0, 12) + "..." : text;
    }
}
