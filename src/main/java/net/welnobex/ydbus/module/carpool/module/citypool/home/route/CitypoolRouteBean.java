/*
 * Holds a route's bus position index and its ordered list of station entries, with getters and
 * setters for each field. Each station entry records its index, name, boarding and alighting text,
 * a station id, an isSelf flag and an isLastItem flag. The entry implements MultipleEntity:
 * getItemType derives the row type from its two text fields rather than storing it, so a
 * multi-layout list can pick a row layout from the data alone.
 */
package net.welnobex.ydbus.module.carpool.module.citypool.home.route;

import android.text.TextUtils;

import com.mdroid.lib.recyclerview.MultipleEntity;

import java.util.List;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;

public class CitypoolRouteBean extends BaseBean {

    /**
     * Index of the bus along the station list, on the same scale as the entries' index values.
     */
    private int busIndex;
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
     * One station in the route list. index is its position, isLastItem marks the final entry, and
     * isSelf is read as zero or nonzero.
     */
    public static class StationPassengerInfoListBean extends BaseBean implements MultipleEntity {
        private int isSelf;
        private boolean isLastItem;
        private int index;
        private String stationName;
        private String onBusInfo;
        private String offBusInfo;
        private int stationId;

        public int getIsSelf() {
            return isSelf;
        }

        public boolean isLastItem() {
            return isLastItem;
        }

        public int getIndex() {
            return index;
        }

        public String getStationName() {
            return stationName;
        }

        public String getOnBusInfo() {
            return onBusInfo;
        }

        public String getOffBusInfo() {
            return offBusInfo;
        }

        public int getStationId() {
            return stationId;
        }

        public void setIsSelf(int isSelf) {
            this.isSelf = isSelf;
        }

        public void setLastItem(boolean lastItem) {
            isLastItem = lastItem;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setStationName(String stationName) {
            this.stationName = stationName;
        }

        public void setOnBusInfo(String onBusInfo) {
            this.onBusInfo = onBusInfo;
        }

        public void setOffBusInfo(String offBusInfo) {
            this.offBusInfo = offBusInfo;
        }

        public void setStationId(int stationId) {
            this.stationId = stationId;
        }

        /**
         * TextUtils.isEmpty treats null and "" alike. For example, onBusInfo "A" with offBusInfo
         * null gives type 0, and "A" with "B" gives type 1.
         */
        @Override
        public int getItemType() {
            // Type 1 when both boarding and alighting info are present
            if (!TextUtils.isEmpty(getOnBusInfo()) && !TextUtils.isEmpty(getOffBusInfo())) {
                return 1;
            } else {
                return 0;
            }
        }
    }
}
