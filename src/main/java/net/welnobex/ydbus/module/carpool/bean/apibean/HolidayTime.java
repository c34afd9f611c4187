/*
 * Pairs a holiday flag with a list of time strings; CheckOperation formats these, labelling
 * holiday 0 as a workday and any other value as a non-workday.
 */
package net.welnobex.ydbus.module.carpool.bean.apibean;

import java.util.List;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;

public class HolidayTime extends BaseBean {
    private int holiday;
    private List<String> timeList;

    public int getHoliday() {
        return holiday;
    }

    public void setHoliday(int holiday) {
        this.holiday = holiday;
    }

    public List<String> getTimeList() {
        return timeList;
    }

    public void setTimeList(List<String> timeList) {
        this.timeList = timeList;
    }
}
