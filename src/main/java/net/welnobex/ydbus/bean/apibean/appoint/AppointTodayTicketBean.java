/*
 * Describes one of today's on-demand tickets as a list row: stop coordinates, line code, ticket
 * time, live ETA entries, station names, trip and ticket status with text, bus and ticket id.
 */
package net.welnobex.ydbus.bean.apibean.appoint;

import com.mdroid.lib.recyclerview.MultipleEntity;

import java.util.List;

import net.welnobex.ydbus.bean.apibean.shuttle.EtaLineInfo;
import net.welnobex.ydbus.bean.localbean.BaseBean;

public class AppointTodayTicketBean extends BaseBean implements MultipleEntity {
    public boolean isLeaveNow;
    public double stopLng;
    public double stopLat;
    public String lineCode;
    /**
     * Boxed Long, so it can be null when no time is sent.
     */
    public Long ticketTime;
    public String ticketTimeDesc;
    public List<EtaLineInfo> etaInfos;
    public String lineOnStationName;
    public String lineOffStationName;
    public int tripStatus;//行程状态
    public String statusDesc;

    //0：待上车 1：行程中 2：行程结束 3：行程取消
    public int status;
    public String busNo;
    public String onStationName;
    public int ticketId;
    public String tripStatusDesc;
    public int checkTicketType;

    /**
     * Returns the fixed item type 0, the same value AppointLineBean uses.
     */
    @Override
    public int getItemType() {
        return 0;
    }


}
