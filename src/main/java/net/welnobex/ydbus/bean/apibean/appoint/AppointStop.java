/*
 * Describes a stop on an on-demand or regular line, with ids, times, coordinates, city and area,
 * distances and sequence number.
 */
package net.welnobex.ydbus.bean.apibean.appoint;

import android.text.TextUtils;

import net.welnobex.ydbus.bean.localbean.BaseBean;

public class AppointStop extends BaseBean {
    public int type;//STOP_TYPE_APPOINT = 0 STOP_TYPE_NORMAL = 1
    public String stopId;
    public String dispStaId;
    public String designTime;
    public String arriveTime;
    public String stopName;
    public double lng;
    public double lat;
    public Integer cityId;
    public String cityName;
    public Integer areaId;
    public String areaName;
    public Integer stopType;
    public Double toDistance;
    public Integer distance;
    public Integer seqNo;
    public String time;

    /**
     * Falls back to 00:00 when time is null or empty, as TextUtils.isEmpty covers both, so the
     * result is never null.
     */
    public String getArrivalTime() {
        //没有到站时间
        if (TextUtils.isEmpty(time)) {
            return "00:00";
        } else {
            return time;
        }
    }
}
