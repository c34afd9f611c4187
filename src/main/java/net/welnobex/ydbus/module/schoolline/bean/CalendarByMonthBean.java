/*
 * Holds one month of shuttle calendar data and builds month labels from the month string. Each
 * getter splits on "-" and uses the second part if there is one, else the whole string. When the
 * month is null or empty, the getters return 0 or "".
 */
package net.welnobex.ydbus.module.schoolline.bean;

import android.text.TextUtils;

import java.util.List;

import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleCalendar;
import net.welnobex.ydbus.bean.localbean.BaseBean;

public class CalendarByMonthBean extends BaseBean {
    public String month;
    public List<ShuttleCalendar> calendar;

    //同一趟车每天的票剩余
    public List<ShuttleCalendar> periodTicketCalendars;


    public int getMonth() {
        if (TextUtils.isEmpty(month)) return 0;
        String[] arr = month.split("-");
        // For "x-05" the part "05" parses to 5, and a part that is not a number throws
        // NumberFormatException.
        return Integer.parseInt(arr.length > 1 ? arr[1] : arr[0]);
    }

    public String getSpiMonth() {
        if (TextUtils.isEmpty(month)) return "";
        String[] arr = month.split("-");
        return ((arr.length > 1 ? arr[1] : arr[0]) + "月");
    }

    public String getSpiMonthYYMM() {
        if (TextUtils.isEmpty(month)) return "";
        return month.replace("-", "年") + "月";
    }
}
