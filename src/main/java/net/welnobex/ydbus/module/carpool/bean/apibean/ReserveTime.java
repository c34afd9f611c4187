/*
 * Holds one bookable date label with its list of time slots, behind plain getters and setters.
 */
package net.welnobex.ydbus.module.carpool.bean.apibean;

import java.util.List;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;

/**
 * 预约时间
 */

public class ReserveTime extends BaseBean {

    /**
     * date : 08月03日
     * timeList : ["09:00","09:10","09:20","09:30","09:40","09:50","10:00"]
     */

    private String date;
    private List<String> timeList;

    public String getDate() {
        return date;
    }

    /**
     * Returns the stored list itself, so changes made by the caller alter this object; it is null
     * until set.
     */
    public List<String> getTimeList() {
        return timeList;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTimeList(List<String> timeList) {
        this.timeList = timeList;
    }

}
