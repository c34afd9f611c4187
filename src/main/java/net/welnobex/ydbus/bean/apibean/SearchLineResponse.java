/*
 * Returns three result sets for a line search: custom-line items, matched routes and nearby
 * routes.
 */
package net.welnobex.ydbus.bean.apibean;

import java.util.List;

import net.welnobex.model.table.Route;

public class SearchLineResponse extends BaseModel {
    public List<CustomLineItem> customLine;//定制班车
    public List<Route>          matchLine;  // 匹配的线路
    public List<Route> nearestLine;//附近的
    /**
     * 意向线路的子item
     */

    public class CustomLineItem extends BaseModel {
        /**
         * CustomLineItem is inner and non-static, so each item holds a reference to its enclosing
         * SearchLineResponse.
         */
        public String id;
        public String userId;
        public int    joinStatus;    //报名状态0未报名，1已报名 2强制报名
        public String startStationName;//起点
        public String endStationName;//终点
        public String startTime;//发车时间
        public int    joinCount;//报名人数
        public String createDate;
    }
}
