/*
 * Describes one service area with its boundary points and daily hours; isOutOfServiceTime checks
 * the device's current local time against those hours and handles windows that cross midnight.
 */
package net.welnobex.ydbus.module.carpool.bean.apibean;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.List;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;

/**
 * 服务区域信息
 */

public class ServiceArea extends BaseBean {


    public String areaName;//城市区域名称
    public int areaId;//区域id
    public String centerPoint;
    public String startTime;
    public String endTime;
    public List<AreaPoint> areaList;
    public boolean isSelected = false;

    /**
     * Missing or unparsable times give false, so bad data counts as in service.
     */
    public boolean isOutOfServiceTime() {
        if (startTime == null || startTime.isEmpty() || endTime == null || endTime.isEmpty()) {
            return false;
        }
        try {
            // HH:mm wants two-digit hours, so "8:00" fails to parse and falls through to false.
            DateTimeFormatter format = DateTimeFormatter.ofPattern("HH:mm");
            LocalTime startTimeFormat = LocalTime.parse(startTime.trim(),format);
            LocalTime endTimeFormat = LocalTime.parse(endTime.trim(),format);
            LocalTime nowTime = LocalTime.now();
            // 结束时间早于开始时间表示服务时间跨过零点
            if (endTimeFormat.isBefore(startTimeFormat)){
                // Overnight window such as 22:00 to 06:00: only times strictly between 06:00 and
                // 22:00 are out, and both ends count as in.
                if (nowTime.compareTo(startTimeFormat) < 0 && nowTime.compareTo(endTimeFormat) > 0){
                    return true;
                }else {
                    return false;
                }
            }else {
                // Same-day window with both ends inclusive: for 08:00 to 20:00, exactly 20:00 is
                // in but 20:00:30 is out, since now() carries seconds.
                if (nowTime.compareTo(startTimeFormat) >= 0 && nowTime.compareTo(endTimeFormat) <= 0){
                    return false;
                }else {
                    return true;
                }
            }

        } catch (DateTimeParseException e){
        }
        return false;
    }

    public static class AreaPoint extends BaseBean {
        public int serialNum;
        public double latitude;
        public double longitude;
    }
}
