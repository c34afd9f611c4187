/*
 * Models a ride status reply: distance left, arrival and reminder flags, expected time and
 * remaining stations.
 */
package net.welnobex.ydbus.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.welnobex.ydbus.api.BaseResponse;

/**
 * 乘车响应
 */
public class TakeBusResponse extends BaseResponse {
    @Expose
    public Body data;
    public int bizType;

    /**
     * Each snake_case JSON key maps to a camelCase field, and the remaining stations arrive as
     * plain strings.
     */
    public class Body {
        /**
         * 返回距离站点距离
         */
        @Expose
        @SerializedName("left_distance")
        public double distance;
        /**
         * 返回是否到达车站
         */
        @Expose
        @SerializedName("is_reach_station")
        public boolean hasReachStation;
        /**
         * 返回车辆到达当前的预估时间
         */
        @Expose
        @SerializedName("expect_time_cost")
        public int timeCost;
        /**
         * 返回剩余站点列表
         */
        @Expose
        @SerializedName("left_station_list")
        public List<String> leftStationList;
        /**
         * 返回是否提醒该站点
         */
        @Expose
        @SerializedName("is_remind")
        public boolean shouldRemid;
    }
}
