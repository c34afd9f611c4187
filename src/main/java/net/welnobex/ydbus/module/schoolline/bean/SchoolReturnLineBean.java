/*
 * Wraps one return line from the API and gives null-safe getters for display. Each getter prefers
 * lineBaseInfo and falls back to the stops or schedules. When nothing usable is found it returns
 * an empty string, "0.00", -1 or null. getSchedules turns a null list into an empty one, so the
 * loops need no null check.
 */
package net.welnobex.ydbus.module.schoolline.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleLine;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleSchedule;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleStop;
import net.welnobex.ydbus.bean.localbean.BaseBean;
import net.welnobex.ydbus.utils.StringUtils;

public class SchoolReturnLineBean extends BaseBean {

    public ShuttleLine lineBaseInfo;
    public ShuttleStop onStop;
    public ShuttleStop offStop;
    public List<ShuttleSchedule> scheduleList;

    /**
     * 是否布标红状态
     */
    public boolean isSelected;

    public String getLineId() {
        if (lineBaseInfo != null && !TextUtils.isEmpty(lineBaseInfo.lineId)) {
            return lineBaseInfo.lineId;
        }
        // Falls back to the first schedule, in list order, whose lineId is not empty.
        List<ShuttleSchedule> schedules = getSchedules();
        for (ShuttleSchedule schedule : schedules) {
            if (!TextUtils.isEmpty(schedule.lineId)) {
                return schedule.lineId;
            }
        }
        return "";
    }

    public String getLineName() {
        if (lineBaseInfo != null && !TextUtils.isEmpty(lineBaseInfo.lineName)) {
            return lineBaseInfo.lineName;
        }
        return "";
    }

    public String getStartStationName() {
        if (lineBaseInfo != null && !TextUtils.isEmpty(lineBaseInfo.startStationName)) {
            return lineBaseInfo.startStationName;
        }
        if (onStop != null && !TextUtils.isEmpty(onStop.stopName)) {
            return onStop.stopName;
        }
        return "";
    }

    public String getEndStationName() {
        if (lineBaseInfo != null && !TextUtils.isEmpty(lineBaseInfo.endStationName)) {
            return lineBaseInfo.endStationName;
        }
        if (offStop != null && !TextUtils.isEmpty(offStop.stopName)) {
            return offStop.stopName;
        }
        return "";
    }

    public String getPriceText() {
        // With no base info the text is "0.00"; otherwise the price is divided by 100, so 350
        // gives 3.5 before formatting.
        if (lineBaseInfo == null) return "0.00";
        return StringUtils.formatDouble2(lineBaseInfo.price / 100.0);
    }

    public int getRemainingTickets() {
        List<ShuttleSchedule> schedules = getSchedules();
        for (ShuttleSchedule schedule : schedules) {
            // Returns the first count that parses after trimming and skips empty or non-numeric
            // entries, so ["", "x", " 7 "] gives 7. The result is -1 when no entry parses.
            if (TextUtils.isEmpty(schedule.remainingTickets)) continue;
            try {
                return Integer.parseInt(schedule.remainingTickets.trim());
            } catch (NumberFormatException e) {
            }
        }
        return -1;
    }

    public List<ShuttleSchedule> getSchedules() {
        // A null list yields a new empty list on each call, so adding to it does not change the
        // bean.
        return scheduleList == null ? new ArrayList<ShuttleSchedule>() : scheduleList;
    }

    public String getDefaultScheduleTime() {
        List<ShuttleSchedule> schedules = getSchedules();
        // Only the first schedule is checked, so a blank time there gives null even if later
        // schedules have times.
        if (!schedules.isEmpty() && !TextUtils.isEmpty(schedules.get(0).time))
            return schedules.get(0).time;
        return null;
    }
}
