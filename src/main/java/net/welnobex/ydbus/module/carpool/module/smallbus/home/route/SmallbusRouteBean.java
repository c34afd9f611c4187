/*
 * Holds one route response: the bus position and a list of per-station entries. Each entry carries
 * boarding, alighting and service-area texts, a station name and id, its order index, an isSelf
 * flag and an isLastItem flag, all set through plain setters. getItemType derives the layout type
 * from the texts on each call, so changing those texts through the setters changes how the entry
 * is shown.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.home.route;

import android.text.TextUtils;

import com.mdroid.lib.recyclerview.MultipleEntity;

import java.util.List;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;

public class SmallbusRouteBean extends BaseBean {

    /**
     * 车辆所在序号
     */
    private int busIndex;
    /**
     * Returned as stored: it is null until set, and the getter hands out the same list rather than
     * a copy.
     */
    private List<StationPassengerInfoListBean> stationPassengerInfoList;

    public int getBusIndex() {
        return busIndex;
    }

    public List<StationPassengerInfoListBean> getStationPassengerInfoList() {
        return stationPassengerInfoList;
    }

    public void setBusIndex(int busIndex) {
        this.busIndex = busIndex;
    }

    public void setStationPassengerInfoList(List<StationPassengerInfoListBean> stationPassengerInfoList) {
        this.stationPassengerInfoList = stationPassengerInfoList;
    }

    /**
     * Implements MultipleEntity so that a multi-type list adapter can ask each entry for its
     * layout type.
     */
    public static class StationPassengerInfoListBean extends BaseBean implements MultipleEntity {
        /**
         * 上车信息
         */
        private String onBusInfo;
        /**
         * 下车信息
         */
        private String offBusInfo;
        /**
         * 站点名字
         */
        private String stationName;
        /**
         * 服务区名字
         */
        private String trackName;
        /**
         * 服务区上下车信息
         */
        private String trackInfo;
        /**
         * 站点id
         */
        private int stationId;
        /**
         * 列表顺序序号
         */
        private int index;
        /**
         * 是否为我的上车点
         */
        private int isSelf;
        /**
         * 是否为列表内最后一项
         */
        private boolean isLastItem;



        /**
         * index is independent of list position; the route adapter compares it with its current
         * index and with 0.
         */
        public int getIndex() {
            return index;
        }

        /**
         * Stored as an int; the route adapter treats any non-zero value as the user's own stop.
         */
        public int getIsSelf() {
            return isSelf;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setIsSelf(int isSelf) {
            this.isSelf = isSelf;
        }

        /**
         * Not derived from the list; whoever builds the list must set it on the final entry, and
         * nothing stops more than one entry from carrying it.
         */
        public boolean isLastItem() {
            return isLastItem;
        }

        public void setLastItem(boolean lastItem) {
            isLastItem = lastItem;
        }

        public String getOnBusInfo() {
            return onBusInfo;
        }

        public String getOffBusInfo() {
            return offBusInfo;
        }

        public String getStationName() {
            return stationName;
        }

        public String getTrackInfo() {
            return trackInfo;
        }

        public int getStationId() {
            return stationId;
        }

        public String getTrackName() {
            return trackName;
        }

        public void setOnBusInfo(String onBusInfo) {
            this.onBusInfo = onBusInfo;
        }

        public void setOffBusInfo(String offBusInfo) {
            this.offBusInfo = offBusInfo;
        }

        public void setStationName(String stationName) {
            this.stationName = stationName;
        }

        public void setTrackInfo(String trackInfo) {
            this.trackInfo = trackInfo;
        }

        public void setStationId(int stationId) {
            this.stationId = stationId;
        }

        public void setTrackName(String trackName) {
            this.trackName = trackName;
        }

        @Override
        public int getItemType() {
            // TextUtils.isEmpty treats null and empty strings alike, so an entry with boarding
            // text but null alighting text is type 0; only two non-empty texts give type 1.
            if (!TextUtils.isEmpty(getOnBusInfo()) && !TextUtils.isEmpty(getOffBusInfo())) {
                return 1;
            } else {
                return 0;
            }
        }
    }
}
