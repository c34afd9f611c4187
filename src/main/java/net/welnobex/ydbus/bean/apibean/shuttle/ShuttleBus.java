/*
 * Holds one bus's live report: its coordinates, GPS and server timestamps, status and time
 * difference. It also carries the line's stop detail and an estimated cost and stop.
 */
package net.welnobex.ydbus.bean.apibean.shuttle;

import net.welnobex.ydbus.bean.localbean.BaseBean;

public class ShuttleBus extends BaseBean {

    public long busId;
    public String busNo;
    public double lat;
    public double lng;
    public int busStatus;
    public int difTime;
    public long gpsServerTime;
    public long gpsTime;
    public int serverType;
    public LineStopDetailInfo lineStopDetailInfo;//线路站点详细
    public int cost;//预估费用
    public int difSeqNo;//预估站点
    /**
     * Starts at 0 unless a value is assigned.
     */
    public int type = 0;

    /**
     * Prints every field on one line for logging, including the nested stop detail through its own
     * toString.
     */
    @Override
    public String toString() {
        return "ShuttleBus{" +
                "busId=" + busId +
                ", busNo='" + busNo + '\'' +
                ", lat=" + lat +
                ", lng=" + lng +
                ", busStatus=" + busStatus +
                ", difTime=" + difTime +
                ", gpsServerTime=" + gpsServerTime +
                ", gpsTime=" + gpsTime +
                ", serverType=" + serverType +
                ", lineStopDetailInfo=" + lineStopDetailInfo +
                ", cost=" + cost +
                ", difSeqNo=" + difSeqNo +
                ", type=" + type +
                '}';
    }
}
