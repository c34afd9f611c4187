/*
 * Server data for one stop on a shuttle line, plus flags that only the client sets for screen
 * state (selection, replacement, nearest stop). All fields are public and filled directly.
 * getArrivalTime hides a missing arrival time behind a fixed placeholder, and toString prints a
 * subset of the fields for logging.
 */
package net.welnobex.ydbus.bean.apibean.shuttle;

import android.text.TextUtils;

import java.util.List;

import net.welnobex.ydbus.bean.localbean.BaseBean;

public class ShuttleStop extends BaseBean {

    //上车点
    public static final int STATION_TYPE_ON = 1;

    //下车点
    public static final int STATION_TYPE_OFF = 2;

    //上下车点
    public static final int STATION_TYPE_ON_AND_OFF = 3;

    /* 站点ID */
    public String stopId;
    /* 站点名称 */
    public String stopName;
    /* 站点到达时间：例如”11:00” 当前点就没时间字段 */
    public String time;
    /* 站点距离乘客上车点距离(单位：米) 当前点没有该字段 */
    public long distance;
    /* 站点现场照片地址，图片展示用 */
    public List<String> sceneUrlList;
    /* 站点在线路中的具体位置，算差值判断是否在同一条线路 */
    public int seqNo;
    /* 站点类型 1-上车点，2-下车点，3-上下车点 */
    public int stopType;
    /* 站点纬度 */
    public double lat;
    /* 站点经度 */
    public double lng;
    /* 距离目的地距离 */
    public double toDistance;
    /* 站点所属区域名 */
    public String areaName;
    /* 站点所属城市名 */
    public String cityName;
    /* 站点固定描述 */
    public String stopFixDesc;
    /* 站点是否为常用地 0-不是 1-是*/
    public int stopFlag;
    public String newArriveTime;

    //以下字段主要用于UI判断
    public boolean isSelected = false;

    // 是否被替换
    public boolean isChanged = false;

    // 是否是最近的站点
    public boolean isNearbyStop = false;

    // 是否为上下车点
    public int isOnAndOff = 0;

    /**
     * TextUtils.isEmpty treats null and "" alike, so this method never returns null. For example,
     * time null gives "00:00" and time "11:00" gives "11:00". The placeholder looks the same as a
     * real arrival time of 00:00.
     */
    public String getArrivalTime() {
        if (TextUtils.isEmpty(time)) {
            return "00:00";
        } else {
            return time;
        }
    }

    /**
     * Only ids, time, distance, photos, seqNo, stopType, coordinates and two UI flags are printed.
     * Area, city, description, stopFlag, toDistance, newArriveTime, isNearbyStop and isOnAndOff do
     * not appear.
     */
    @Override
    public String toString() {
        return "ShuttleStop{" +
                "stopId='" + stopId + '\'' +
                ", stopName='" + stopName + '\'' +
                ", time='" + time + '\'' +
                ", distance=" + distance +
                ", sceneUrlList=" + sceneUrlList +
                ", seqNo=" + seqNo +
                ", stopType=" + stopType +
                ", lat=" + lat +
                ", lng=" + lng +
                ", isSelected=" + isSelected +
                ", isChanged=" + isChanged +
                '}';
    }
}
